/*
 * Describes a payment channel that offers only web pay. It reports the pay type "bmartpay_WEB",
 * builds an ElvaRixPayWebOrder for each createPayOrder call and opens WebPayActivity to carry the
 * order. init does nothing and prepare completes at once, so no setup is needed before ordering.
 * The bank-list paths, the net-banking type and the UPI app list all come back null.
 */
package pay.bmartpayweb;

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

public final class ElvaRixPayWebChannel implements PayChannel {
    @Override
    public String getNetBankingPayType() {
        return null;
    }

    @Override
    public String getPopularBankListPath() {
        return null;
    }

    @Override
    public String getPayType() {
        return "bmartpay_WEB";
    }

    @Override
    public boolean isOptionSupported(PaymentOption option) {
        // Only PaymentOption.WebPay matches, so any other option, including null, is rejected.
        return option == PaymentOption.WebPay;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * isAvailable and supportsOptionCode always answer false, although isEnabled always answers true.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean supportsOptionCode(PaymentOption option, String code) {
        return false;
    }

    @Override
    public String getAllBankListPath() {
        return null;
    }

    @Override
    public String[] getUpiApps(Context context) {
        return null;
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public void prepare(Context context, PaymentOption option, String code, CompletionCallback callback) {
        // The callback runs directly inside prepare, before it returns, because there is nothing
        // to load first.
        callback.onComplete();
    }

    @Override
    public BasePayOrder createPayOrder(Activity activity, PayCallback payCallback) {
        // Each call builds a new order object, so the service and response that placeOrder stores
        // are never shared between orders.
        return new ElvaRixPayWebOrder(activity, payCallback);
    }

    @Override
    public void startPayActivity(Activity activity, PayOrder payOrder, int requestCode) {
        WebPayActivity.start(activity, payOrder, requestCode);
    }
}
