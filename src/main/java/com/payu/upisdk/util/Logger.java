/*
 * Writes SDK messages to Logcat under one tag, at debug, info or error level.
 */
package com.payu.upisdk.util;

import android.util.Log;

/** The SDK's log. */
public final class Logger {
    /**
     * Filter Logcat on this tag.
     */
    private static final String TAG = "PayUUpiSdk";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logMessage(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
