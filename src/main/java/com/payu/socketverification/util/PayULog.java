package com.payu.socketverification.util;

import android.util.Log;

import com.payu.socketverification.bean.LogConfig;

/**
 * Both methods are synchronized on the class, so concurrent callers log one at a time.
 */
public final class PayULog {
    // Logs only when logging is enabled and the configured level is VERBOSE (2) or lower.
    public static synchronized void logWithTag(String tag, String message) {
        if (LogConfig.SINGLETON.loggingEnabled && LogConfig.SINGLETON.logLevel <= Log.VERBOSE)
            Log.v(tag, message);
    }

    /**
     * Uses the same gate as logWithTag, with a fixed tag.
     */
    public static synchronized void log(String message) {
        if (LogConfig.SINGLETON.loggingEnabled && LogConfig.SINGLETON.logLevel <= Log.VERBOSE)
            Log.v("### PAYU ####", message);
    }
}
