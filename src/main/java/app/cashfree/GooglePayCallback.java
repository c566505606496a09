/*
 * Bridges the SDK's Google Pay readiness check to the CompletionCallback that
 * CashfreePaymentService.prepare was given; the service argument is accepted but not stored.
 */
package app.cashfree;

import com.cashfree.pg.ui.gpay.GooglePayListener;

import app.pay.core.api.util.CompletionCallback;

/**
 * Routes each GooglePayListener notification to one CompletionCallback method.
 */
public class GooglePayCallback implements GooglePayListener {
  public final CompletionCallback callback;

  public GooglePayCallback(CashfreePaymentService service,
                           CompletionCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onReady() {
    this.callback.onComplete();
  }

  @Override
  public void onNotReady() {
    this.callback.onAlternative();
  }
}
