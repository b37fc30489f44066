/*
 * Reads device, screen, locale and install details from Android's static build fields and from a
 * Context, and returns each one as a String. Every method is static and keeps no state. The ones
 * that take a Context query its resources, system services or package manager on each call. The
 * country and the language both come from the first locale of the current configuration.
 */
package com.selsatia.routeanalytics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device's details, read from Android's APIs.
 */
public class DeviceInfo {
    public static String getOS() {
        return "Android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDevice() {
        // The manufacturer and the model are joined with a single space between them.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Gives the pixel size as the display metrics report it; a width of 1080 and a height of
        // 1920 give "1080x1920".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * The network operator's name; null without a telephony service.
     */
    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getNetworkOperatorName();
    }

    public static String getAppVersion(Context context) {
        try {
            // Looks up this app's own package by its name; if the lookup fails, the catch below
            // returns null instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The screen's density in dots per inch.
     */
    public static String getDensity(Context context) {
        // densityDpi is an int, so a density of 480 gives "480".
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * The package that installed the app, null when it was not installed by a store.
     */
    public static String getStore(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    private static Locale locale(Context context) {
        // Index 0 is the first locale in the configuration's list, and both the country and the
        // language are read from it.
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
