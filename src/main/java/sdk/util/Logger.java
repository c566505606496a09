/*
 * Wraps android.util.Log with a small tag holder. The service's debug mode is checked on every
 * info or debug call, so switching it takes effect at once.
 */
package sdk.util;

import android.util.Log;

import p.paysdk.PayService;

/**
 * The pay SDK's log, under a tag per class. Info and debug lines are written only in debug mode.
 */
public final class Logger {

    private Logger() {
    }

    public static boolean isEnabled() {
        return PayService.getInstance().isDebugMode();
    }

    public static void debug(LogTag tag, String msg) {
        if (isEnabled()) {
            // String.valueOf turns a null message into "null", so Log never receives null text.
            Log.d(tag.tag, String.valueOf(msg));
        }
    }

    public static void info(LogTag tag, String msg) {
        if (isEnabled()) {
            Log.i(tag.tag, String.valueOf(msg));
        }
    }

    /**
     * Same as info, and gated the same way.
     */
    public static void log(LogTag tag, String msg) {
        info(tag, msg);
    }

    public static void warn(LogTag tag, String msg) {
        // Not gated, so warnings and errors are written whatever the debug mode.
        Log.w(tag.tag, String.valueOf(msg));
    }

    public static void error(LogTag tag, String msg) {
        Log.e(tag.tag, String.valueOf(msg));
    }

    public static class LogTag {
        public final String tag;

        public LogTag(String tag) {
            this.tag = tag;
        }
    }
}
