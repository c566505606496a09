package pay.channels.beilypay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.mvp.web.WebPayActivity;

import pay.sdk.core.pay.OrderInfo;
import pay.sdk.core.pay.process.PayCallback;
import pay.sdk.core.pay.process.order.BasePayOrder;
import pay.sdk.core.pay.util.CompletionCallback;

/**
 * Channel about BeilyPay.
 */
public final class BeilyPayChannel implements OrderInfo {
  /**
   * This channel has no merchant id, permissions, app key or package, so callers get null rather
   * than empty values.
   */
  @Override public String getMerchantId() {
    return null;
  }

  @Override public void init(Application application) {
  }

  @Override public String getChannelName() {
    return "beilypay_WEB";
  }

  @Override public boolean isAppChannel() {
    return false;
  }

  @Override public String[] getPermissions(Context context) {
    return null;
  }

  @Override public String getAppKey() {
    return null;
  }

  @Override public String getPackageName() {
    return null;
  }

  /**
   * There is nothing to check for a web channel, so completion fires at once on the calling
   * thread.
   */
  @Override public void checkPayType(Context context, PaymentOption option, String sdkType,
      CompletionCallback complete) {
    complete.onComplete();
  }

  /**
   * Only WebPay is accepted, and supportsSdkOption rejects every SDK option.
   */
  @Override public boolean supportsOption(PaymentOption option) {
    return option == PaymentOption.WebPay;
  }

  @Override public boolean supportsSdkOption(PaymentOption option, String sdkType) {
    return false;
  }

  @Override public BasePayOrder createPayOrder(Activity activity, PayCallback callback) {
    return new BeilyPayOrderImpl(activity, callback);
  }

  /**
   * The order and requestCode are passed through unchanged to WebPayActivity.
   */
  @Override public void launchPayPage(Activity activity, PayOrder order, int requestCode) {
    WebPayActivity.start(activity, order, requestCode);
  }

  @Override public boolean isWebChannel() {
    return true;
  }
}
