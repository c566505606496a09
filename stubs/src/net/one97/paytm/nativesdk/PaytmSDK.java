package net.one97.paytm.nativesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import net.one97.paytm.nativesdk.Utils.Server;
import net.one97.paytm.nativesdk.app.PaytmSDKCallbackListener;
import net.one97.paytm.nativesdk.dataSource.models.UpiIntentRequestModel;
import net.one97.paytm.nativesdk.instruments.upicollect.models.UpiOptionsModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for Paytm's native SDK (billing): one transaction of an order built with its token. A
 * UPI intent payment opens the chosen UPI app on a {@code upi://pay} link of the order, for result
 * under {@link #REQUEST_CODE} (the merchant's pay screens pass that code on); what the app answers
 * is the merchant's to read. Installed UPI apps and the Paytm app are looked up in the package
 * manager.
 */
public class PaytmSDK {
    public static final int REQUEST_CODE = 9919;
    private static final String PAYTM_APP = "net.one97.paytm";

    private static Server server = Server.PRODUCTION;

    public final String mid;
    public final String orderId;
    public final double amount;

    private PaytmSDK(Builder builder) {
        mid = builder.mid;
        orderId = builder.orderId;
        amount = builder.amount;
    }

    public static void init(Application app) {
    }

    public static void setServer(Server value) {
        server = value;
    }

    public static Server getServer() {
        return server;
    }

    public static PaymentsHelper getPaymentsHelper() {
        return new PaymentsHelper();
    }

    public static PaymentsUtilRepository getPaymentsUtilRepository() {
        return new PaymentsUtilRepository();
    }

    /** Ends this transaction (its UPI app answers the merchant, not the listener). */
    public void clear() {
    }

    public void startTransaction(Activity activity, UpiIntentRequestModel model) {
        Uri link = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", mid)
                .appendQueryParameter("pn", mid)
                .appendQueryParameter("tr", orderId)
                .appendQueryParameter("am", String.format(Locale.US, "%.2f", amount))
                .appendQueryParameter("cu", "INR")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, link)
                .setClassName(model.activityInfo.packageName, model.activityInfo.name);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static class PaymentsHelper {
        /** The installed apps that pay {@code upi://pay} links. */
        public ArrayList<UpiOptionsModel> getUpiAppsInstalled(Context context) {
            ArrayList<UpiOptionsModel> apps = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), 0)) {
                apps.add(new UpiOptionsModel(String.valueOf(info.loadLabel(pm)), info));
            }
            return apps;
        }
    }

    public static class PaymentsUtilRepository {
        public boolean isPaytmAppInstalled(Context context) {
            try {
                context.getPackageManager().getPackageInfo(PAYTM_APP, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    public static class Builder {
        private final String mid;
        private final String orderId;
        private final double amount;

        /**
         * context, txnToken and listener are ignored here, so the listener never hears of this
         * transaction, whereas the SDK's builder takes them for the transaction and reports its
         * end to the listener.
         */
        public Builder(Context context, String mid, String orderId, String txnToken, double amount,
                       PaytmSDKCallbackListener listener) {
            this.mid = mid;
            this.orderId = orderId;
            this.amount = amount;
        }

        /**
         * Ignored here; the SDK turns its logging on or off with it.
         */
        public Builder setLoggingEnabled(boolean enabled) {
            return this;
        }

        /**
         * Ignored here; in the SDK this URL receives the transaction's callback.
         */
        public Builder setMerchantCallbackUrl(String url) {
            return this;
        }

        public PaytmSDK build() {
            return new PaytmSDK(this);
        }
    }
}
