/*
 * A process-wide guard against double taps, sharing one last-tap time across all callers.
 */
package payment.core.sdk.util;

import android.os.SystemClock;

/**
 * Drops a second tap that follows the last one too closely.
 */
public final class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick;

    private ClickUtils() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The first tap is never treated as fast. The time is updated even for dropped taps: taps
        // at 1000, 1300 and 1900 ms give false, true, false, so steady fast tapping keeps being
        // dropped.
        boolean fast = lastClick != 0 && now - lastClick < MIN_INTERVAL;
        lastClick = now;
        return fast;
    }
}
