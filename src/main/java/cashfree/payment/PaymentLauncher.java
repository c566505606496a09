package cashfree.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import app.crash.CrashReporter;
import app.payment.sdk.ui.BasePaymentActivity;
import app.payment.gpay.GPayAvailabilityListener;
import app.sdk.prefs.PaymentSession;
import app.sdk.state.MapStorage;
import app.service.PaymentService;
import app.service.PaymentService.PaymentMode;
import app.analytics.Analytics.TxStatus;

import com.cashfree.pg.ui.amazonpay.AmazonPayActivity;
import com.cashfree.pg.ui.gpay.GooglePayActivity;
import com.cashfree.pg.ui.gpay.GooglePayListener;
import com.cashfree.pg.ui.phonepe.CFPhonePayActivity;
import com.cashfree.pg.ui.upi.CFUPIPaymentActivity;
import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;
import com.google.android.apps.nbu.paisa.inapp.client.api.Wallet;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentLauncher {

    /**
     * The launch below passes the literal 9919 instead of this field, so changing the field alone
     * does not change the request code used.
     */
    public static int requestCode = 9919;

    /**
     * Everything related with payment session
     */
    public PaymentSession requestData;

    public String upiClientPackage;

    public PaymentLauncher() {
        upiClientPackage = "";
        // The session created here is the one handed to CrashReporter. Every later launch on this
        // instance writes into it.
        CrashReporter.create(requestData = new PaymentSession());
    }

    /**
     * Get the singleton instance of the payment launcher
     *
     * @return the payment launcher instance
     */
    public static PaymentLauncher getInstance() {
        // The instance lives in PaymentService.instance, and a new launcher, with a new session,
        // is created only while that is null.
        if (PaymentService.instance == null) {//if there is no instance available... create new one
            synchronized (PaymentLauncher.class) {
                PaymentService.instance = new PaymentLauncher();
            }
        }

        //return the instance
        return PaymentService.instance;
    }

    /**
     * Collects the network type, package name and Android ID
     *
     * @param context Context
     */
    public void collectDeviceInfo(Context context) {

        // Without a session there is nowhere to record device data, so nothing is collected.
        if (requestData == null)
            return;

        // Device Info
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            ((MapStorage) requestData.store).values.put("network_type", "NOT CONNECTED");
        } else {
            ((MapStorage) requestData.store).values.put("network_type", activeNetwork.getType() == 0 ? "Mobile" : "Wifi");
        }

        String packageName = context.getApplicationContext().getPackageName();
        ((MapStorage) requestData.store).values.put("package", String.valueOf(packageName));
        // String.valueOf turns a null ID into the four-character string "null" rather than storing
        // null.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ((MapStorage) requestData.store).values.put("android_id", String.valueOf(androidId));
    }

    /**
     * Get Installed Upi Apps
     *
     * @param context Context
     */
    public String[] getUpiApps(Context context) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("upi://pay"));

        final PackageManager packageManager = context.getPackageManager();
        // This yields one entry per resolved activity, so a package with several UPI activities
        // appears more than once. No handler at all gives an empty array.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        String[] packageNames = new String[resolveInfos.size()];
        int n = 0;
        for (ResolveInfo resolveInfo : resolveInfos) {
            packageNames[n] = resolveInfo.activityInfo.packageName;
            n++;
        }
        return packageNames;
    }

    /**
     * Check whether Google pay is ready for use
     *
     * @param context           Context
     * @param googlePayListener listener told about the result
     */
    public void checkGooglePayReady(Context context, GooglePayListener googlePayListener) {
        JSONObject request = new JSONObject();
        try {
            // The request sent is
            // {"apiVersion":2,"apiVersionMinor":0,"allowedPaymentMethods":[{"type":"UPI"}]}.
            request.put("apiVersion", 2);
            request.put("apiVersionMinor", 0);
            final JSONArray allowedPaymentMethods = new JSONArray();
            final JSONObject upiMethod = new JSONObject();
            upiMethod.put("type", "UPI");
            allowedPaymentMethods.put(upiMethod);
            request.put("allowedPaymentMethods", allowedPaymentMethods);
            Wallet.getPaymentsClient().isReadyToPay(context, request.toString()).addOnCompleteListener(new GPayAvailabilityListener(googlePayListener));
        } catch (JSONException e) {
            // Both failure branches end in the same listener call, so the caller sees one outcome
            // for either exception.
            // That outcome is onReady, as for a true result.
            e.printStackTrace();
            googlePayListener.onReady();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            googlePayListener.onReady();
        }
    }

    /**
     * Sets the UPI client package that is passed on to the UPI payment flow.
     *
     * @param packageName String
     */
    public void setUpiClientPackage(String packageName) {
        upiClientPackage = packageName;
    }

    /**
     * Sets the confirmOnExit flag of the payment session
     *
     * @param confirmOnExit boolean
     */
    public void setConfirmOnExit(boolean confirmOnExit) {
        ((MapStorage) requestData.store).values.put("confirmOnExit", String.valueOf(confirmOnExit));
    }

    /**
     * Set the orientation flag: 0 stays 0, any other value becomes 1
     *
     * @param orientation int
     */
    public void setOrientation(int orientation) {
        ((MapStorage) requestData.store).values.put("orientation", String.valueOf(orientation == 0 ? 0 : 1));
    }

    /**
     * Launch the payment flow here.
     *
     * @param activity Activity
     * @param params   map with key value for payment
     * @param token    token data for the payment
     * @param stage    stage name
     * @param mode     Payment Mode (Normal, UPI, AmazonPay, GPay or PhonePe)
     */
    private void launchPayment(Activity activity, Map<String, String> params, String token, String stage, PaymentMode mode) {
        Intent intent = null;
        // The mode and code of an earlier Google Pay or Amazon Pay launch do not carry over.
        ((MapStorage) requestData.store).values.remove("paymentMode");
        ((MapStorage) requestData.store).values.remove("paymentCode");
        if (mode == PaymentMode.UPI) {
            intent = new Intent(activity, CFUPIPaymentActivity.class);
            // An empty package leaves any existing upiClientPackage entry in the session
            // untouched.
            if (!upiClientPackage.equals("")) {
                ((MapStorage) requestData.store).values.put("upiClientPackage", String.valueOf(upiClientPackage));
            }
        } else if (mode == PaymentMode.AMAZON_PAY) {
            intent = new Intent(activity, AmazonPayActivity.class);
            ((MapStorage) requestData.store).values.put("paymentCode", "amazonpay");
        } else if (mode == PaymentMode.GPAY) {
            intent = new Intent(activity, GooglePayActivity.class);
            ((MapStorage) requestData.store).values.put("paymentMode", "gpay");
        } else if (mode == PaymentMode.PHONE_PAY) {
            // PhonePe and the normal flow write no extra mode or code entry.
            intent = new Intent(activity, CFPhonePayActivity.class);
        } else {
            intent = new Intent(activity, CFPaymentActivity.class);
        }

        // Only these sources are allowed
        List<String> sources = Arrays.asList("flutter-android", "react-native-android", "cordova-android", "xamarin-android");
        // A missing or unlisted source is recorded as "app-sdk".
        if (params.containsKey("source") && sources.contains(params.get("source"))) {
            ((MapStorage) requestData.store).values.put("source", String.valueOf(params.get("source")));
        } else {
            ((MapStorage) requestData.store).values.put("source", "app-sdk");
        }
        ((MapStorage) requestData.store).values.put("stage", String.valueOf(stage));

        // Required keys must be present before all params are copied onto the session
        String[] keys = {"appId", "orderId", "orderAmount", "customerEmail", "customerPhone"};
        // Source and stage are already stored when a missing key causes the early return, but
        // params are not copied and no activity starts.
        for (String key : keys) {
            if (!params.containsKey(key)) {
                BasePaymentActivity.showMessage(activity, key + " not provided");
                return;
            }
        }
        for (String key : params.keySet()) {
            requestData.put(key, params.get(key));
        }
        ((MapStorage) requestData.store).values.put("tokenData", String.valueOf(token));

        // An empty token reports FAILED through the caller's result. It attaches a fresh, reset
        // session rather than requestData, then finishes the activity.
        if (token.isEmpty()) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("type", "CashFreeResponse");
            returnIntent.putExtra("txStatus", TxStatus.FAILED.toString());
            returnIntent.putExtra("txMsg", "Please provide a valid token");
            activity.setResult(Activity.RESULT_OK, returnIntent);
            PaymentSession session = new PaymentSession();
            session.clearSession();
            session.bind(activity);
            activity.finish();
        } else {
            requestData.bind(activity);
            collectDeviceInfo(activity);
            // The activity is started only after the session is attached and the device info is
            // collected, so the new activity starts with both in place.
            activity.startActivityForResult(intent, 9919);
        }
    }

    /**
     * Eventually supposed to launch via Google Pay method.
     * @param activity Activity
     * @param params   map with key value for payment
     * @param token    token data for the payment
     * @param stage    stage name
     */
    public void startGooglePay(Activity activity, Map<String, String> params, String token, String stage) {
        launchPayment(activity, params, token, stage, PaymentMode.GPAY);
    }

    /**
     * Eventually supposed to launch UPI intent apps.
     * @param activity Activity
     * @param params   map with key value for payment
     * @param token    token data for the payment
     * @param stage    stage name
     */
    public void startUpi(Activity activity, Map<String, String> params, String token, String stage) {
        launchPayment(activity, params, token, stage, PaymentMode.UPI);
    }

    /**
     * Eventually supposed to launch AmazonPay as wallet option.
     * @param activity Activity
     * @param params   map with key value for payment
     * @param token    token data for the payment
     * @param stage    stage name
     */
    public void startAmazonPay(Activity activity, Map<String, String> params, String token, String stage) {
        launchPayment(activity, params, token, stage, PaymentMode.AMAZON_PAY);
    }

    /**
     * Start the payment activity with colors as for your UI.
     * @param activity Activity
     * @param params   map with key value for payment
     * @param token    token data for the payment
     * @param stage    stage name
     * @param color1   String
     * @param color2   String
     */
    public void startWithColors(Activity activity, Map<String, String> params, String token, String stage, String color1, String color2) {
        // The colors are stored after launchPayment returns, which is after the payment activity
        // has been started or after a missing-key return.
        launchPayment(activity, params, token, stage, PaymentMode.NORMAL);
        ((MapStorage) requestData.store).values.put("color1", String.valueOf(color1));
        ((MapStorage) requestData.store).values.put("color2", String.valueOf(color2));
    }

}
