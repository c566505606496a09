/*
 * Writes each report to the device log at error level.
 */
package com.appsflyer.internal;

import android.util.Log;

/**
 * Stand-in for the AppsFlyer SDK's internal error reporter (served only under other names). It
 * sends nothing anywhere: each report goes to the device log.
 */
final class ErrorReporter {

    private static final ErrorReporter instance = new ErrorReporter();

    static ErrorReporter getInstance() {
        return instance;
    }

    void report(Throwable cause, String tag, String message) {
        Log.e(tag, message, cause);
    }
}
