/*
 * When the UPI dialog is dismissed, cancels the payment unless an app was launched and its result
 * is awaited. In that case it only clears the activity's dismiss-pending mark.
 */
package app.upi.ui;

import android.content.DialogInterface;

import com.cashfree.pg.ui.upi.CFUPIPaymentActivity;

public class UpiDismissListener implements DialogInterface.OnDismissListener {
    public final CFUPIPaymentActivity activity;

    public UpiDismissListener(CFUPIPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.awaitingResult) {
            activity.cancelPayment();
        } else {
            CFUPIPaymentActivity.setDismissPending(activity, false);
        }
    }
}
