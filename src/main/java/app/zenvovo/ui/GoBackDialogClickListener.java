package app.zenvovo.ui;

import android.content.DialogInterface;

import app.analytics.Analytics;

import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

public class GoBackDialogClickListener implements DialogInterface.OnClickListener {
    public final CFPaymentActivity activity;

    public GoBackDialogClickListener(CFPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirming returns to the first history entry. For example, five entries give a step of -4.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Jump back to the first entry of the web history.
        this.activity.webView.goBackOrForward(-(this.activity.webView.copyBackForwardList().getSize() - 1));
        this.activity.eventLogger.log(Analytics.AnalyticsEvent.NAV_BACK_HOME, toString(), null);
        // Setting the flag stops a running OTP countdown from submitting to the page left; a later
        // OTP clears it again.
        if (this.activity.otpFragment != null) {
            this.activity.otpFragment.autoFillCancelled = true;
        }
    }
}
