/*
 * Connects the Paytm native SDK to the payment channel interface. It reports the channel as
 * available only when both SDK classes can be loaded, and lists which options and wallet codes it
 * accepts. It creates a PaytmOrderImpl for each order and keeps a map of installed UPI apps keyed
 * by package name. PaytmOrderImpl reads that map when starting a UPI payment, and getUpiApps
 * refreshes it before listing the package names.
 */
package app.paytm.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.mvp.simple.SimplePayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import paykit.sdk.pay.channel.PayChannel;
import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.order.BasePayOrder;
import app.pay.core.api.util.CompletionCallback;

import net.one97.paytm.nativesdk.PaytmSDK;
import net.one97.paytm.nativesdk.instruments.upicollect.models.UpiOptionsModel;

public class PaytmPayProvider implements PayChannel
{
    /**
     * Keyed by each app's activity package name, and refilled by loadUpiApps, so entries reflect
     * the last scan.
     */
    public final Map<String, UpiOptionsModel> upiApps;
    
    public PaytmPayProvider() {
        this.upiApps = new HashMap<String, UpiOptionsModel>();
    }
    
    @Override
    public BasePayOrder createPayOrder(final Activity activity, final PayCallback payCallback) {
        return new PaytmOrderImpl(activity, payCallback);
    }

    public final void loadUpiApps(Context context) {
        if (context == null) {
            return;
        }
        // Clearing first drops apps that were uninstalled since the last scan. An app with a
        // duplicate package name replaces the earlier entry.
        this.upiApps.clear();
        ArrayList<UpiOptionsModel> upiApps = PaytmSDK.getPaymentsHelper().getUpiAppsInstalled(context);
        if (upiApps != null) {
            for (UpiOptionsModel item : upiApps) {
                this.upiApps.put(item.getResolveInfo().activityInfo.packageName, item);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
    
    @Override
    public boolean isAvailable() {
        // Both SDK classes must be loadable. If either one is absent from the app, the channel
        // reports itself unavailable.
        boolean available;
        try {
            Class.forName("com.paytm.pgsdk.TransactionManager");
            Class.forName("net.one97.paytm.nativesdk.PaytmSDK");
            available = true;
        }
        catch (ClassNotFoundException ex) {
            available = false;
        }
        return available;
    }
    
    @Override
    public boolean isOptionSupported(final PaymentOption paymentOption) {
        // Only these four options are accepted by this channel.
        return paymentOption == PaymentOption.SimplePay || paymentOption == PaymentOption.WALLETS || paymentOption == PaymentOption.UPI || paymentOption == PaymentOption.NET_BANKING;
    }
    
    @Override
    public boolean supportsOptionCode(PaymentOption paymentOption, final String code) {
        // Only the wallet option with a non-empty code can pass, and then only for codes in
        // PaytmWallets. WALLETS with 1006 gives true, while UPI with 1006 gives false.
        boolean wallet = false;
        if (paymentOption != null && !TextUtils.isEmpty(code)) {
            if (paymentOption != PaymentOption.WALLETS) {
                paymentOption = null;
            }
            if (paymentOption != null) {
                wallet = PaytmWallets.isWalletCode(code);
            }
        }
        return wallet;
    }
    
    @Override
    public void prepare(final Context context, final PaymentOption paymentOption, final String code, final CompletionCallback completionCallback) {
        // No preparation is needed, so completion is signalled at once. completionCallback must
        // not be null.
        completionCallback.onComplete();
    }
    
    @Override
    public void init(final Application application) {
        PaytmSDK.init(application);
    }
    
    @Override
    public void startPayActivity(final Activity activity, final PayOrder payOrder, final int requestCode) {
        // The simple-pay screen is started for result, so its outcome arrives under the given
        // requestCode.
        SimplePayActivity.start(activity, payOrder, requestCode);
    }

    @Override
    public String getPayType() {return "paytm_WAP";}

    @Override
    public String getNetBankingPayType() {
        return "paytm_netbanking_v2";
    }

    @Override
    public String getPopularBankListPath() {
        // This channel has no bank list paths, so both getters return null.
        return null;
    }

    @Override
    public String getAllBankListPath() {
        return null;
    }

    @Override
    public String[] getUpiApps(final Context context) {
        String[] array;
        // A null context yields null rather than an empty array.
        if (context == null) {
            array = null;
        }
        else {
            this.loadUpiApps(context);
            // The array size is fixed right after the refresh. Entries follow the HashMap's
            // iteration order, not the order of installation.
            array = new String[this.upiApps.size()];
            int index = 0;
            final Iterator<Map.Entry<String, UpiOptionsModel>> iterator = this.upiApps.entrySet().iterator();
            while (iterator.hasNext()) {
                array[index] = iterator.next().getValue().getResolveInfo().activityInfo.packageName;
                ++index;
            }
        }
        return array;
    }
}
