package app.cashfree;

import com.cashfree.pg.ui.gpay.a_2;

import app.pay.core.api.util.CompletionCallback;

/**
 * Routes each a_2 notification to one CompletionCallback method.
 */
public class GooglePayCallback implements a_2 {
  public final CompletionCallback callback;

  /**
   * The service argument is accepted but not kept.
   */
  public GooglePayCallback(CashfreePaymentService service,
                           CompletionCallback callback) {
    this.callback = callback;
  }

  @Override
  public void a() {
    this.callback.onComplete();
  }

  @Override
  public void b() {
    this.callback.onAlternative();
  }
}
