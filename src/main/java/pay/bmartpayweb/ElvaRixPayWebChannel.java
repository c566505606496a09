package pay.bmartpayweb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.mvp.web.WebPayActivity;

import pay.kit.core.payment.OrderInfo;
import pay.kit.core.payment.impl.PayCallback;
import pay.kit.core.payment.impl.order.BasePayOrder;
import pay.kit.core.payment.util.CompletionCallback;

/**
 * Web channel registered as "bmartpay_WEB". It supports only PaymentOption.WebPay and hands the
 * order to WebPayActivity for display.
 */
public final class ElvaRixPayWebChannel implements OrderInfo {
    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public String getSdkVersion() {
        return null;
    }

    @Override
    public String getChannelName() {
        return "bmartpay_WEB";
    }

    @Override
    public boolean supports(PaymentOption option) {
        return option == PaymentOption.WebPay;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * isAvailable and isOptionValid always answer false, although isEnabled always answers true.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isOptionValid(PaymentOption option, String checkItem) {
        return false;
    }

    @Override
    public String getSign() {
        return null;
    }

    @Override
    public String[] getPermissions(Context context) {
        return null;
    }

    @Override
    public void init(Application application) {
    }

    /**
     * There is nothing to prepare, so the callback completes at once on the calling thread. The
     * callback must not be null.
     */
    @Override
    public void prepare(Context context, PaymentOption option, String accountType, CompletionCallback callback) {
        callback.onComplete();
    }

    @Override
    public BasePayOrder createOrder(Activity activity, PayCallback payCallback) {
        return new ElvaRixPayWebOrder(activity, payCallback);
    }

    @Override
    public void launch(Activity activity, PayOrder payOrder, int requestCode) {
        WebPayActivity.start(activity, payOrder, requestCode);
    }
}
