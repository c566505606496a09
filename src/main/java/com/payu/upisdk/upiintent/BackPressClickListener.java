/*
 * Handles the two buttons of the back-press confirmation dialog that PaymentResponseUpiSdkActivity
 * builds. Confirming starts a background POST through PaytxnPostRunnable, tells the merchant
 * callback held in UpiState.SINGLETON, then finishes the activity. Cancelling dismisses the dialog
 * and reports the dismissal. Any other button code does nothing.
 */
package com.payu.upisdk.upiintent;

import android.content.DialogInterface;

import com.payu.upisdk.UpiState;
import com.payu.upisdk.util.Logger;

/** This class will be used to handle onBackPressedClick Positive and Negative clicks */
final class BackPressClickListener implements DialogInterface.OnClickListener {
    final PaymentResponseUpiSdkActivity activity;

    BackPressClickListener(PaymentResponseUpiSdkActivity activity) {this.activity = activity;}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE: {
                Logger.log("Class Name: " + BackPressClickListener.class.getCanonicalName() + "getPayUUpiSdkCallback "
                    + " used when doing through Upi Sdk  " + UpiState.SINGLETON.payUUpiCallback);
                // The POST runs on its own thread and is not waited on, so the activity finishes
                // right away instead of blocking on the network.
                Thread thread = new Thread(new PaytxnPostRunnable(activity));
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.start();
                if (null != UpiState.SINGLETON.payUUpiCallback) {
                    UpiState.SINGLETON.payUUpiCallback.onBackApprove();
                }
                // Guarded so a second confirm, or one arriving during teardown, does not call
                // finish again.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                dialog.dismiss();
                if (null != UpiState.SINGLETON.payUUpiCallback) {
                    UpiState.SINGLETON.payUUpiCallback.onBackDismiss();
                }
                break;
            }
        }
    }
}
