/*
 * Wall-clock time in milliseconds since the epoch, used for request timestamps.
 */
package com.selsatia.routeanalytics.util;

public class Utils {
    public static long getTimestamp(){
        return System.currentTimeMillis();
    }
}
