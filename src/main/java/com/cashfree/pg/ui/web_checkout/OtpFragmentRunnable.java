/*
 * Shows the OTP bottom sheet on the UI thread, using the length and timeout carried by
 * OtpShowRunnable. It makes the activity the sheet's OTP listener and logger owner, then sets
 * otpShowing.
 */
package com.cashfree.pg.ui.web_checkout;

import androidx.fragment.app.FragmentManager;

import app.zenvovo.ui.OtpBottomSheetFragment;

public class OtpFragmentRunnable implements Runnable {
    public final OtpShowRunnable runnable;

    public OtpFragmentRunnable(OtpShowRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        final CFPaymentActivity activity = runnable.activity;
        final int otpLength = runnable.otpLength;
        final int timeout = runnable.timeoutSeconds;
        final FragmentManager manager = activity.getSupportFragmentManager();
        // Returning early while otpShowing is set keeps a second sheet from stacking until
        // hideActionUI or onActivityResult clears the flag.
        if (activity.otpShowing) return;
        activity.otpFragment = new OtpBottomSheetFragment(otpLength, timeout);
        activity.otpFragment.otpListener = activity;
        activity.otpFragment.eventLogger = activity.eventLogger;
        activity.otpFragment.show(manager, "OtpFragment");
        activity.otpShowing = true;
    }
}
