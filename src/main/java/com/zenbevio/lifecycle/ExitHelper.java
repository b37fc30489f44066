/*
 * Offers a static shutdown entry point that accepts a Context and performs no action.
 */
package com.zenbevio.lifecycle;

import android.content.Context;

public class ExitHelper {
    // Intentionally does nothing.
    public static void shutdown(Context context) {
    }
}
