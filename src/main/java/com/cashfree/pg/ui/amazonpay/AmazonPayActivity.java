/*
 * Launches the Amazon Pay web flow for a payment and finishes it when the user comes back.
 * onCreate sets the provider and, unless a result is already awaited, calls initiatePayment, whose
 * data reaches startPayment. startPayment opens the init endpoint either in a Chrome custom tab or
 * in a plain browser view, both under request code 1010. onActivityResult finishes the payment
 * when that code returns.
 */
package com.cashfree.pg.ui.amazonpay;

import app.payment.sdk.ui.BasePaymentActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import app.analytics.Analytics;
import app.net.rest.model.PaymentApp;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.payment.res.R;

public class AmazonPayActivity extends BasePaymentActivity {

    @Override
    public void startPayment(JSONObject data) throws JSONException {
        params.put("merchantName", data.getString("merchantName"));
        // Any stage other than "PROD" uses the test endpoint.
        String pgUrl =  (getStage().equals("PROD")) ? getText(R.string.endpoint_amazon_init_prod).toString() : getText(R.string.endpoint_amazon_init_test).toString();
        String url;

        if (isChromeCustomTabsSupported()) {
            // In a custom tab the token travels as a query parameter, since this branch sets no
            // headers.
            url = pgUrl + "?appId=" +
                    params.get("appId") +
                    "&transactionId=" +
                    params.get("transactionId") +
                    "&token=" +
                    params.get("token");

            CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
            tabsIntent.intent.setData(Uri.parse(url));
            startActivityForResult(tabsIntent.intent,1010);
        } else {
            // Without custom tabs the token is left out of the URL and sent instead as an
            // Authorization Bearer header through Browser.EXTRA_HEADERS.
            url = pgUrl + "?appId=" +
                    params.get("appId") +
                    "&transactionId=" +
                    params.get("transactionId");

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Bundle headers = new Bundle();
            headers.putString("Authorization", "Bearer ".concat(params.get("token")));
            intent.putExtra(Browser.EXTRA_HEADERS, headers);
            startActivityForResult(intent,1010);
        }
        eventLogger.log(Analytics.AnalyticsEvent.REDIRECT_OUTSIDE_THE_APP, this.toString(), null);
        // Only the base endpoint is logged, not the query string that carries the token.
        Log.d("CFAmazonPayActivity", "URL Loaded : " + pgUrl);
    }

    // Custom tabs are used only with Chrome 45 or newer.
    public final boolean isChromeCustomTabsSupported() {
        String packageName = "com.android.chrome";
        try {
            String versionName = getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
            // The major version is the text before the first dot, or the whole name if there is
            // none; for example "44.0.2403" gives 44 and returns false, while "90.1" gives 90 and
            // returns true.
            int pos = versionName.contains(".") ? versionName.indexOf('.') : versionName.length();
            int majorVersion = Integer.valueOf(versionName.substring(0, pos));
            if(majorVersion < 45) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            // Chrome missing or its version unreadable.
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code and data are ignored, so any return under 1010, including a back press,
        // finishes the payment.
        if(requestCode == 1010){
            eventLogger.log(Analytics.AnalyticsEvent.REDIRECT_BACK_TO_APP, this.toString(), null);
            finishPayment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cfupipayment);
        // The provider must be set here, before initiatePayment receives it.
        provider = PaymentApp.Provider.AMAZON;
        eventLogger.log(Analytics.AnalyticsEvent.AMAZON_PAY_OPENED, this.toString(), null);
        if(!awaitingResult){
            initiatePayment(provider);
        }
    }
}
