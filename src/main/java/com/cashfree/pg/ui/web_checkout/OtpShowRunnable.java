/*
 * Holds the activity, OTP length and timeout from showOtpUi and, when its delayed run fires, posts
 * OtpFragmentRunnable to the activity's UI thread.
 */
package com.cashfree.pg.ui.web_checkout;

public class OtpShowRunnable implements Runnable {
    public final CFPaymentActivity activity;
    public final int otpLength;
    public final int timeoutSeconds;

    public OtpShowRunnable(CFPaymentActivity activity, int length, int timeoutSeconds) {
        this.activity = activity;
        otpLength = length;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new OtpFragmentRunnable(this));
    }
}
