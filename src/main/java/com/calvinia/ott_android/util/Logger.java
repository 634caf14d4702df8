/*
 * Sends log lines to Firebase Crashlytics instead of logcat. Every level writes the same
 * "className::message" breadcrumb, so the level itself is not recorded.
 */
package com.calvinia.ott_android.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Logger {
    public static void i(String className, String message) {
        FirebaseCrashlytics.getInstance().log(className + "::" + message);
    }

    public static void d(String className, String message) {
        FirebaseCrashlytics.getInstance().log(className + "::" + message);
    }

    public static void w(String className, String message) {
        FirebaseCrashlytics.getInstance().log(className + "::" + message);
    }

    public static void e(String className, String message) {
        FirebaseCrashlytics.getInstance().log(className + "::" + message);
    }

    /**
     * Logs a fixed "Exception" breadcrumb, then records the exception as a non-fatal report
     * carrying its stack trace.
     */
    public static void e(String className, Exception exception) {
        FirebaseCrashlytics.getInstance().log(className + "::" + "Exception");
        FirebaseCrashlytics.getInstance()
                .recordException(exception);
    }
}
