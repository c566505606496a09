/*
 * Click listener that holds the payment activity it was built for and hands every click on its
 * view to that activity's static cancel routine.
 */
package app.zenvovo.ui;

import android.view.View;

import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

public class PaymentBackClickListener implements View.OnClickListener {
    public final CFPaymentActivity activity;

    public PaymentBackClickListener(CFPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A back click is handled entirely by CFPaymentActivity.cancel.
        CFPaymentActivity.cancel(activity);
    }
}
