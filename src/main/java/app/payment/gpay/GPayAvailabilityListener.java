/*
 * Turns a Play Services boolean task into GooglePayListener calls: a true result calls onReady,
 * while a false result or a RuntimeException calls onNotReady.
 */
package app.payment.gpay;

import com.cashfree.pg.ui.gpay.GooglePayListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final  class GPayAvailabilityListener implements OnCompleteListener<Boolean> {

                public final GooglePayListener listener;

                public GPayAvailabilityListener(GooglePayListener listener) {
                this.listener = listener;
                }

                @Override
                public void onComplete(Task<Boolean> task) {
                try {
                // Any task failure surfaces here as a RuntimeException, and so does unboxing a
                // null result; both reach the catch below.
                boolean result = (Boolean) task.getResult(RuntimeException.class);
                if (result) {
                this.listener.onReady();
                } else {
                this.listener.onNotReady();
                }
                } catch (RuntimeException exception) {
                this.listener.onNotReady();
                }

                }
}
