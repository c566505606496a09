/*
 * When the UPI dialog is cancelled, cancels the payment unless a cancel is marked pending on the
 * activity. In that case it only clears the mark, which consumes that one pending cancel.
 */
package app.upi.ui;

import android.content.DialogInterface;

import com.cashfree.pg.ui.upi.CFUPIPaymentActivity;

public class UpiCancelListener implements DialogInterface.OnCancelListener {
    public final CFUPIPaymentActivity activity;

    public UpiCancelListener(CFUPIPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!CFUPIPaymentActivity.isCancelPending(activity)) {
            activity.cancelPayment();
        } else {
            CFUPIPaymentActivity.setCancelPending(activity, false);
        }
    }
}
