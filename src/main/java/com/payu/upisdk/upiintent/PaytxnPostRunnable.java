/*
 * Sends a POST to the "/paytxn" path on the host of the configured payment URL, carrying the
 * cookies stored for that host. BackPressClickListener runs it on a background thread when the
 * customer confirms leaving. The response code is only logged.
 */
package com.payu.upisdk.upiintent;

import android.net.Uri;

import com.payu.upisdk.UpiState;
import com.payu.upisdk.util.Logger;
import com.payu.upisdk.util.UpiUtils;

import java.net.HttpURLConnection;

final class PaytxnPostRunnable implements Runnable {

    final PaymentResponseUpiSdkActivity activity;

    PaytxnPostRunnable(PaymentResponseUpiSdkActivity activity) {this.activity = activity;}

    @Override
    public final void run() {
        HttpURLConnection urlConnection = null;
        try {
            // PayU's host is the one the payment was posted to. Cookies stored for it are sent
            // with the POST.
            Uri postUrl = Uri.parse(UpiState.SINGLETON.upiConfig.getPostUrl());
            String payuUrl = postUrl.getScheme() + "://" + postUrl.getEncodedAuthority();
            String cookies = UpiUtils.getCookies(activity.getApplicationContext(), payuUrl);
            urlConnection = UpiUtils.openPostConnection(payuUrl + "/paytxn", cookies);
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Logger.log("BackButtonClick - Successful post to Paytxn");
            } else {
                Logger.log("BackButtonClick - UnSuccessful post to Paytxn");
            }
        } catch (Exception er) {
            er.printStackTrace();
        } finally {
            // The connection is released on every path, whether or not the request succeeded.
            if (urlConnection != null) urlConnection.disconnect();
        }
    }
}
