/*
 * Acts on a boolean readiness task for GooglePayActivity. A true result fetches the payment mode
 * with getPaymentMode and starts initiatePayment with it. A false result forwards a setup error,
 * and a RuntimeException shows a generic error.
 */
package app.payment.gpay;

import app.net.rest.model.PaymentApp;

import com.cashfree.pg.ui.gpay.GooglePayActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GooglePayResultListener implements OnCompleteListener<Boolean> {

                public final GooglePayActivity activity;

                public GooglePayResultListener(GooglePayActivity activity) {
                this.activity = activity;
                }

                @Override
                public void onComplete(Task<Boolean> task) {
                try {
                boolean result = (Boolean) task.getResult(RuntimeException.class);
                if (result) {
                PaymentApp.Provider mode = GooglePayActivity.getPaymentMode(this.activity);
                this.activity.initiatePayment(mode);
                } else {
                GooglePayActivity.forwardError(this.activity, "Either you don't have gpay app or it has not been configure with your bank", false);
                }
                } catch (RuntimeException exception) {
                // The try also covers getPaymentMode and initiatePayment, so a RuntimeException
                // thrown by either one ends up here as well.
                GooglePayActivity.showError(this.activity, "Unknown Error Occurred.", false);
                }

                }
}
