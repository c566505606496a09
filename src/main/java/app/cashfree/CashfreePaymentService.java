/*
 * Registers Cashfree as the "cashfree_WAP" pay channel: it creates CashfreePayOrder instances,
 * names the net-banking list assets, and answers which payment options and wallet codes it
 * handles. Wallet support defers to CashfreeCodes, and prepare runs a Google Pay readiness check
 * before wallet code "1009" is used.
 */
package app.cashfree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.mvp.main.PayNativeActivity;

import paykit.sdk.pay.channel.PayChannel;
import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.order.BasePayOrder;
import app.pay.core.api.util.CompletionCallback;

import cashfree.payment.PaymentLauncher;
import p.paysdk.PaySdk;

public class CashfreePaymentService implements PayChannel {
    @Override
    public BasePayOrder createPayOrder(Activity activity, PayCallback payCallback) {
        return new CashfreePayOrder(activity, payCallback);
    }

    @Override
    public String getNetBankingPayType() {
        return "cashfree_netbanking_v2";
    }

    @Override
    public String getPayType() {
        return "cashfree_WAP";
    }

    /**
     * Reports the channel as not enabled unconditionally.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getPopularBankListPath() {
        return "data/cashfreePopularNetBankingList.json";
    }

    @Override
    public String getAllBankListPath() {
        return "data/cashfreeAllNetBankingList.json";
    }

    @Override
    public boolean isOptionSupported(PaymentOption payOption) {
        return payOption == PaymentOption.CARD
                || payOption == PaymentOption.UPI
                || payOption == PaymentOption.NET_BANKING
                || payOption == PaymentOption.WALLETS;
    }

    @Override
    public boolean supportsOptionCode(PaymentOption payOption, String code) {
        // Only wallets have per-code support: (WALLETS, "1005") is true, while (UPI, "1005") or
        // (WALLETS, "2000") is false, even though isOptionSupported accepts UPI.
        boolean retval = false;
        if (!TextUtils.isEmpty(code) && payOption != null) {
            if (payOption == PaymentOption.WALLETS) {
                retval = CashfreeCodes.containsCode(code);
            }
        }
        return retval;
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public boolean isAvailable() {
        // Available only when both named classes load; a missing one throws ClassNotFoundException
        // and falls through to false.
        try {
            Class.forName("cashfree.payment.PaymentLauncher");
            Class.forName("com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient");
            return true;
        } catch (ClassNotFoundException ex) {
        }
        return false;
    }


    @Override
    public void prepare(Context context, PaymentOption payOption, String code, CompletionCallback callback) {
        // The callback must be non-null; every path calls it, either now or later through
        // GooglePayCallback.
        if (payOption != null && !TextUtils.isEmpty(code) && context != null) {
            // "1009" is the Google Pay wallet code
            if (payOption == PaymentOption.WALLETS && "1009".equals(code)) {
                // Returns before onComplete so the callback fires once, from GooglePayCallback:
                // onComplete when ready, onAlternative when not.
                PaymentLauncher.getInstance().checkGooglePayReady(context, new GooglePayCallback(this, callback));
                return;
            }
            callback.onComplete();
        } else {
            callback.onComplete();
        }
    }

    @Override
    public String[] getUpiApps(Context context) {
        // Ignores the context argument and always uses the application context from PaySdk.
        return PaymentLauncher.getInstance().getUpiApps(PaySdk.getApplication().getApplicationContext());
    }

    @Override
    public void startPayActivity(Activity activity, PayOrder payOrder, int requestCode) {
        PayNativeActivity.start(activity, payOrder, requestCode);
    }

}
