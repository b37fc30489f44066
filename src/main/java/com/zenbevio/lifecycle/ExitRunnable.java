package com.zenbevio.lifecycle;

final class ExitRunnable implements Runnable {
    @Override // java.lang.Runnable
    public void run() {
        // Ends the whole JVM process with status zero and never returns normally.
        System.exit(0);
    }
}
