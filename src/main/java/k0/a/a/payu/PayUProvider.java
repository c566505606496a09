/*
 * Registers PayU as a payment channel. It reports itself available only when two PayU SDK classes
 * can be loaded, but isEnabled always returns false. Only the SimplePay option is supported, and
 * no codes, UPI apps or bank lists are offered. createPayOrder returns a new PayUPaymentImpl, and
 * startPayActivity opens SimplePayActivity for the order.
 */
package k0.a.a.payu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.mvp.simple.SimplePayActivity;

import paykit.sdk.pay.channel.PayChannel;
import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.order.BasePayOrder;
import app.pay.core.api.util.CompletionCallback;

public final class PayUProvider implements PayChannel {

    @Override
    public void init(Application application) {

    }

    @Override
    public boolean isAvailable() {
        try {
            // Class.forName loads and initializes each class. A missing one throws
            // ClassNotFoundException, and the channel then counts as unavailable.
            Class.forName("com.payumoney.core.d");
            Class.forName("com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isOptionSupported(PaymentOption paymentOption) {
        // Enum constants are compared by identity, so any option other than SimplePay, including
        // null, gives false.
        return paymentOption == PaymentOption.SimplePay;
    }

    @Override
    public boolean supportsOptionCode(PaymentOption paymentOption, String code) {
        return false;
    }

    @Override
    public String[] getUpiApps(Context context) {
        // Returns null, not an empty array, so callers must check for it.
        return null;
    }

    @Override
    public void prepare(Context context, PaymentOption paymentOption, String code, CompletionCallback completionCallback) {
        // Nothing needs preparing, so the callback completes at once; a null callback throws
        // NullPointerException.
        completionCallback.onComplete();
    }

    @Override
    public String getNetBankingPayType() {
        return null;
    }

    @Override
    public String getPayType() {
        // The same string that placeOrder stores on the order and sends as the channel.
        return "payu_WAP";
    }

    @Override
    public BasePayOrder createPayOrder(Activity activity, PayCallback callback) {
        // Each call gets a new payment object with its own state.
        return new PayUPaymentImpl(activity,callback);
    }

    @Override
    public String getPopularBankListPath() {
        return null;
    }

    @Override
    public String getAllBankListPath() {
        return null;
    }

    @Override
    public void startPayActivity(Activity activity, PayOrder order, int requestCode) {
        SimplePayActivity.start(activity,order,requestCode);
    }

}
