/*
 * Describes the BeilyPay web channel to the pay SDK: it reports the pay type "beilypay_WEB" and
 * accepts only the WebPay option. It needs no preparation step. It hands out a BeilyPayOrderImpl
 * for each order and opens WebPayActivity to run the payment. Bank-list, UPI-app and net-banking
 * queries all return null.
 */
package pay.channels.beilypay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.mvp.web.WebPayActivity;

import paykit.sdk.pay.channel.PayChannel;
import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.order.BasePayOrder;
import app.pay.core.api.util.CompletionCallback;

/**
 * Channel about BeilyPay.
 */
public final class BeilyPayChannel implements PayChannel {
  @Override public String getNetBankingPayType() {
    return null;
  }

  @Override public void init(Application application) {
  }

  @Override public String getPayType() {
    // Also written onto each order by BeilyPayOrderImpl.placeOrder and passed to
    // OrderParams.buildParams there.
    return "beilypay_WEB";
  }

  @Override public boolean isAvailable() {
    // Reports unavailable, while isEnabled reports true.
    return false;
  }

  @Override public String[] getUpiApps(Context context) {
    return null;
  }

  @Override public String getPopularBankListPath() {
    return null;
  }

  @Override public String getAllBankListPath() {
    return null;
  }

  @Override public void prepare(Context context, PaymentOption option, String code,
      CompletionCallback complete) {
    // Completes at once on the calling thread, with nothing done first.
    complete.onComplete();
  }

  /**
   * Only WebPay is accepted, and supportsOptionCode rejects every SDK option.
   */
  @Override public boolean isOptionSupported(PaymentOption option) {
    return option == PaymentOption.WebPay;
  }

  @Override public boolean supportsOptionCode(PaymentOption option, String code) {
    return false;
  }

  @Override public BasePayOrder createPayOrder(Activity activity, PayCallback callback) {
    return new BeilyPayOrderImpl(activity, callback);
  }

  @Override public void startPayActivity(Activity activity, PayOrder order, int requestCode) {
    WebPayActivity.start(activity, order, requestCode);
  }

  @Override public boolean isEnabled() {
    return true;
  }
}
