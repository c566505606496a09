/*
 * A single shared tracker that puts the uid in front of the caller's key-value pairs and reports
 * the result through PayEventTracker.
 */
package paygate.sdk.core.pay.analytics;

import android.app.Activity;

import java.util.Arrays;

import sdk.pay.core.payment.support.PayEventTracker;

/**
 * The channels' events ("pay_order_transaction", "pay_web_launch"), sent as pay events.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void track(Activity activity, String event, String uid, String... keyValues) {
        // copyOf pads {"uid", uid} with nulls to the full length, and arraycopy then fills them.
        // For example, keyValues {"a","1"} gives {"uid", uid, "a", "1"}, and no keyValues gives
        // just {"uid", uid}.
        String[] pairs = Arrays.copyOf(new String[] {"uid", uid}, keyValues.length + 2);
        System.arraycopy(keyValues, 0, pairs, 2, keyValues.length);
        PayEventTracker.report(activity, event, pairs);
    }
}
