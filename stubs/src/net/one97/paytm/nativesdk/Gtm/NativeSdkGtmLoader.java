package net.one97.paytm.nativesdk.Gtm;

import android.net.Uri;

import net.one97.paytm.nativesdk.PaytmSDK;

/**
 * Stand-in for Paytm's native SDK: the URLs of Paytm's APIs. Paytm's servers are the setting
 * "paytm.server" (a system property), which runs and tests point at this machine; the chosen
 * server (production or staging) is the first path segment.
 */
public final class NativeSdkGtmLoader {

    private NativeSdkGtmLoader() {
    }

    /**
     * With paytm.server unset, this gives a bare path, not the SDK's absolute Paytm URL.
     */
    public static String getFetchPay(String mid, String orderId) {
        String base = System.getProperty("paytm.server", "");
        return Uri.parse(base.endsWith("/") ? base : base + "/").buildUpon()
                .appendPath(PaytmSDK.getServer().name().toLowerCase())
                .appendPath("fetchPaymentOptions")
                .appendQueryParameter("mid", mid)
                .appendQueryParameter("orderId", orderId)
                .build().toString();
    }
}
