/*
 * Singleton entry point for starting UPI payments. checkForPaymentAvailability records the chosen
 * option and the callback in UpiState.SINGLETON, then either reports availability or launches the
 * matching provider module. makePayment stores the config and callback there too, then opens
 * PaymentResponseUpiSdkActivity for intent or collect payments, or hands off to the Google Pay,
 * PhonePe or Samsung provider. getCommandResponse posts command data in the background through
 * PayUNetworkAsyncTask. Because the callback lives in shared state, each call replaces the
 * callback stored by an earlier one.
 */
package com.payu.upisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.factory.PaymentProviderFactory;
import com.payu.upisdk.providers.GPayProvider;
import com.payu.upisdk.providers.PaymentProvider;
import com.payu.upisdk.providers.PhonePeProvider;
import com.payu.upisdk.providers.SamsungPaymentProvider;
import com.payu.upisdk.upiintent.PaymentResponseUpiSdkActivity;
import com.payu.upisdk.upiintent.UpiIntentHandler;
import com.payu.upisdk.util.Logger;
import com.payu.upisdk.util.UpiUtils;

public class Upi {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile Upi instance = null;
    public static boolean isRecreating = false;
    public static String cbVersion;

    private Upi() {
    }


    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static Upi getInstance() {
        if (instance == null) {
            synchronized (Upi.class) {
                if (instance == null)
                    instance = new Upi();
                return instance;
            }
        } else {
            return instance;
        }
    }


    /**
     * Errors sent to the callback: 1022 when merchantKey is null, and 1025 when the Google Pay,
     * PhonePe or Samsung module is absent. The 1025 error is sent only while the activity is
     * alive, and is then followed by isPaymentOptionAvailable(false, option).
     */
    public void checkForPaymentAvailability(Activity activity, PaymentOption paymentOption, PayUUPICallback callback, String sampayPackageName, String merchantKey, String samsungPayMerchantName) {
        UpiIntentHandler upiIntentHandler = new UpiIntentHandler(activity);
        upiIntentHandler.activity = activity;
        upiIntentHandler.merchantKey = merchantKey;

        UpiUtils.loadConfigFromManifest(activity);

        // UpiState keeps the last option asked about; a null option leaves the previous value in
        // place.
        if (paymentOption != null) {
            UpiState.SINGLETON.paymentOption = paymentOption;
        }

        if (merchantKey != null) {
            UpiState.SINGLETON.payUUpiCallback = callback;

            switch (paymentOption) {

                // Intent and generic collect need no extra module, so they are reported available
                // at once without launching anything.
                case UPI_COLLECT_GENERIC:
                case UPI_INTENT:
                    callback.isPaymentOptionAvailable(true, paymentOption);
                    break;
                case TEZ:
                    if (UpiUtils.isPaymentOptionAvailable(paymentOption)) {

                        // The factory builds the provider for the option. launch receives every
                        // argument, including the Samsung package and merchant names, even for
                        // Google Pay.
                        PaymentProvider gPayProvider = new PaymentProviderFactory(paymentOption).createProvider();
                        gPayProvider.launch(activity, sampayPackageName, merchantKey, samsungPayMerchantName);
                    } else {
                        if (upiIntentHandler.activity != null && !upiIntentHandler.activity.isFinishing() && !upiIntentHandler.activity.isDestroyed()) {
                            callback.onUpiErrorReceived(1025, upiIntentHandler.activity.getString(UpiStringIds.payu_gpay_module_is_not_imported));
                        }
                        callback.isPaymentOptionAvailable(false, paymentOption);
                    }
                    break;

                case PHONEPE:
                    if (UpiUtils.isPaymentOptionAvailable(paymentOption)) {
                        PaymentProvider phonePeProvider = new PaymentProviderFactory(paymentOption).createProvider();
                        phonePeProvider.launch(activity, sampayPackageName, merchantKey, samsungPayMerchantName);
                    } else {
                        if (upiIntentHandler.activity != null && !upiIntentHandler.activity.isFinishing() && !upiIntentHandler.activity.isDestroyed()) {
                            callback.onUpiErrorReceived(1025, upiIntentHandler.activity.getString(UpiStringIds.payu_phonepe_module_is_not_imported));
                        }
                        callback.isPaymentOptionAvailable(false, paymentOption);
                    }
                    break;

                case SAMSUNGPAY:
                    if (UpiUtils.isPaymentOptionAvailable(paymentOption)) {
                        SamsungPaymentProvider samsungPaymentProvider = (SamsungPaymentProvider) new PaymentProviderFactory(paymentOption).createProvider();
                        // Unlike the other providers, the Samsung provider is also stored in
                        // UpiState.
                        UpiState.SINGLETON.samsungPaymentProvider = samsungPaymentProvider;
                        samsungPaymentProvider.launch(activity, sampayPackageName, merchantKey, samsungPayMerchantName);
                    } else {
                        if (upiIntentHandler.activity != null && !upiIntentHandler.activity.isFinishing() && !upiIntentHandler.activity.isDestroyed()) {
                            callback.onUpiErrorReceived(1025, upiIntentHandler.activity.getString(UpiStringIds.payu_samsung_module_is_not_imported));
                        }
                        callback.isPaymentOptionAvailable(false, paymentOption);
                    }
                    break;

            }
        } else {
            // With no merchant key, only the option is stored, not the callback, and only the 1022
            // error is sent.
            callback.onUpiErrorReceived(1022, activity.getString(UpiStringIds.please_provide_merchant_key_in_manifest));
        }
    }



    /**
     * Checks run in order: a null callback or null post data throws, then a finishing or destroyed
     * activity returns silently before the callback is stored.
     */
    public void getCommandResponse(Activity activity, String postData, PayUUPICallback callback) {
        UpiIntentHandler upiIntentHandler = new UpiIntentHandler(activity);
        if (callback == null)
            throw new IllegalStateException("PayUUPICallback must not be null");

        if (postData == null)
            throw new IllegalStateException("Postdata must not be null");

        if(upiIntentHandler.activity == null || upiIntentHandler.activity.isFinishing() || upiIntentHandler.activity.isDestroyed()){
            return;
        }
        UpiState.SINGLETON.payUUpiCallback = callback;

        UpiUtils.loadConfigFromManifest(upiIntentHandler.activity);

        PayUNetworkAsyncTaskData networkAsyncTaskData = new PayUNetworkAsyncTaskData();
        networkAsyncTaskData.setHttpMethod("POST");
        networkAsyncTaskData.setPostData(postData);
        // The command parameter of the form-encoded post data, such as x in "key=k&command=x", is
        // copied to the handler before the request starts. An empty value leaves the handler's
        // command unset.
        if (!UpiUtils.parseQueryString(postData).get("command").isEmpty()) {
            upiIntentHandler.command = UpiUtils.parseQueryString(postData).get("command");
        }

        Logger.log("Class Name: " + UpiIntentHandler.class.getCanonicalName() + "Command Url " + UpiState.SINGLETON.upiConfig.getWebServiceUrl());
        Logger.log("Class Name: " + UpiIntentHandler.class.getCanonicalName() + "Command Postdata " + postData);

        // The URL comes from the UpiConfig held in UpiState, which makePayment sets. The request
        // is sent only if that config and its URL are non-null.
        networkAsyncTaskData.setUrl(UpiState.SINGLETON.upiConfig.getWebServiceUrl());

        if(UpiState.SINGLETON.upiConfig != null && UpiState.SINGLETON.upiConfig.getWebServiceUrl() != null) {
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel, not in
            // the default serial AsyncTask queue. The handler and the label "command_request" are
            // passed to the task.
            new PayUNetworkAsyncTask(upiIntentHandler, "command_request").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, networkAsyncTaskData);
        }
    }

    /**
     * Checks run in order: a null callback or null config throws, and a null merchant key sends
     * 1022. The bankcode in the post data then picks the path: INTENT or upi opens
     * PaymentResponseUpiSdkActivity, and any other value goes to the provider switch.
     */
    public void makePayment(PayUUPICallback callback, final Activity activity, UpiConfig upiConfig) {
        UpiIntentHandler upiIntentHandler = new UpiIntentHandler(activity);
        if (callback == null)
            throw new IllegalStateException("PayUUPICallback must not be null");

        if (upiConfig == null)
            throw new IllegalStateException("Merchant info is null");

        if (upiConfig.getMerchantKey() != null) {
            // The post data is replaced by appendSdkPlatform's result before the config is stored,
            // so every later getPayuPostData call sees the appended form.
            upiConfig.setPayuPostData(UpiUtils.appendSdkPlatform(upiConfig.getPayuPostData()));

            UpiState.SINGLETON.upiConfig = upiConfig;
            UpiState.SINGLETON.payUUpiCallback = callback;

            // The payment type is the bankcode parameter, so bankcode=INTENT selects the intent
            // path below; the comparison ignores case.
            upiConfig.setPaymentType(UpiUtils.parseQueryString(upiConfig.getPayuPostData()).get("bankcode"));
            if (upiConfig.getPaymentType().equalsIgnoreCase("INTENT") || upiConfig.getPaymentType().equalsIgnoreCase("upi")) {

                // On API 19, a GMS provider status of -1 stops the payment with error 1024.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && upiConfig.getGmsProviderUpdatedStatus() == -1) {

                    callback.onUpiErrorReceived(1024, activity.getString(UpiStringIds.please_enabled_gms_provider));
                    return;
                } else {
                    // This check applies only to INTENT with a target app package. It sends 1004
                    // if that app is not installed, and 1005 if the app is installed but hasUpiApp
                    // fails. Collect (upi) skips both checks.
                    if (upiConfig.getPaymentType().equalsIgnoreCase("INTENT") && !TextUtils.isEmpty(upiConfig.getPackageNameForSpecificApp())) {
                        if (!UpiUtils.isPackageInstalled(upiConfig.getPackageNameForSpecificApp(), activity)) {
                            callback.onUpiErrorReceived(1004, "Invoking App not Installed: " + upiConfig.getPackageNameForSpecificApp());
                            return;
                        } else {
                            if (!UpiUtils.hasUpiApp(upiConfig.getPackageNameForSpecificApp(), activity)) {
                                callback.onUpiErrorReceived(1005, "UPI is not enabled on application: " + upiConfig.getPackageNameForSpecificApp());
                                return;
                            }
                        }
                    }
                }
                // The callback is stored again, and the optional custom loader view is kept in
                // UpiState.
                UpiState.SINGLETON.payUUpiCallback = callback;
                UpiState.SINGLETON.progressDialogView = upiConfig.getProgressDialogCustomView();

                upiIntentHandler.activity = activity;
                upiIntentHandler.merchantKey = upiConfig.getMerchantKey();
                // The activity's state is checked only after the callback and view are stored, so
                // a finishing or destroyed activity leaves them set but starts nothing.
                if(upiIntentHandler.activity == null ||upiIntentHandler.activity.isFinishing() || upiIntentHandler.activity.isDestroyed()){
                    return;
                }
                UpiUtils.loadConfigFromManifest(upiIntentHandler.activity);
                UpiUtils.sendDeviceAnalytics(upiIntentHandler.merchantKey, upiIntentHandler.activity, upiConfig.getPayuPostData());

                Intent intent = new Intent(activity, PaymentResponseUpiSdkActivity.class);

                // txnid from the post data is set on the config before the config is put into the
                // "upiConfig" extra.
                String transactionId = UpiUtils.parseQueryString(upiConfig.getPayuPostData()).get("txnid");
                upiConfig.setTransactionID(transactionId);
                intent.putExtra("upiConfig", upiConfig);

                upiIntentHandler.activity.startActivity(intent);

            } else {
                // Every type except TEZ must appear in UpiState.availableOptions. Otherwise a
                // toast is shown, error 1021 is sent and nothing starts.
                if (!upiConfig.getPaymentType().equalsIgnoreCase("TEZ")) {
                    if (!UpiState.SINGLETON.availableOptions.contains(upiConfig.getPaymentType())) {
                        Toast.makeText(activity, "Forget to call checkForPaymentAvailability for " + upiConfig.getPaymentType(), Toast.LENGTH_SHORT).show();

                        callback.onUpiErrorReceived(1021, "Forget to call checkForPaymentAvailability for " + upiConfig.getPaymentType());

                        return;
                    }
                }
                PaymentOption paymentOption = null;
                upiIntentHandler.activity = activity;
                // Matching uses the lowercased bankcode: tez, ppintent or sampay. Any other value
                // leaves paymentOption null.
                switch (upiConfig.getPaymentType().toLowerCase()) {
                    case "tez":
                        paymentOption = PaymentOption.TEZ;

                        Logger.log("Class Name: " + UpiIntentHandler.class.getCanonicalName() + "Payment Started for TEZ >>> " + paymentOption.getPackageName());

                        // Only Google Pay is checked for its module here. The missing-module error
                        // goes to the stored callback, which is the callback argument stored
                        // above.
                        if (UpiUtils.isPaymentOptionAvailable(paymentOption)) {
                            GPayProvider gPayProvider = new GPayProvider();
                            if (upiIntentHandler.activity != null && !upiIntentHandler.activity.isFinishing() && !upiIntentHandler.activity.isDestroyed()) {
                                gPayProvider.startPayment(upiIntentHandler.activity, upiConfig);
                            }
                        } else {
                            if (UpiState.SINGLETON.payUUpiCallback != null) {
                                UpiState.SINGLETON.payUUpiCallback.onUpiErrorReceived(1025, upiIntentHandler.activity.getString(UpiStringIds.payu_gpay_module_is_not_imported));
                            }
                        }
                        break;
                    case "ppintent":
                        paymentOption = PaymentOption.PHONEPE;

                        Logger.log("Class Name: " + UpiIntentHandler.class.getCanonicalName() + "Payment Started for PhonePe >>> " + paymentOption.getPackageName());

                        // PhonePe and Samsung start without the module check that Google Pay gets.
                        PhonePeProvider phonePeProvider = new PhonePeProvider();
                        if (upiIntentHandler.activity != null && !upiIntentHandler.activity.isFinishing() && !upiIntentHandler.activity.isDestroyed()) {
                            phonePeProvider.startPayment(upiIntentHandler.activity, upiConfig);
                        }
                        break;
                    case "sampay":
                        paymentOption = PaymentOption.SAMSUNGPAY;
                        if (upiIntentHandler.activity != null && !upiIntentHandler.activity.isFinishing() && !upiIntentHandler.activity.isDestroyed()) {
                            // Samsung starts from the payment's post data.
                            new PaymentProviderFactory(PaymentOption.SAMSUNGPAY).createProvider().launchPayment(upiIntentHandler.activity, upiConfig.getPayuPostData());
                        }
                        break;
                }

                // After the provider starts, a launch event is logged using the option's lowercase
                // analytics key, so TEZ gives event key "tez" and value "tez_launched".
                if(upiIntentHandler.activity != null && !upiIntentHandler.activity.isDestroyed() && !upiIntentHandler.activity.isFinishing()) {


                    upiIntentHandler.analytics.log(UpiUtils.buildEventJson(upiIntentHandler.activity.getApplicationContext(), paymentOption.getAnalyticsKey().toLowerCase(), paymentOption.getAnalyticsKey().toLowerCase() + "_launched",
                            upiConfig.getMerchantKey(), upiConfig.getTransactionID()));
                }
            }


        } else
            callback.onUpiErrorReceived(1022, activity.getString(UpiStringIds.please_provide_merchant_key_in_manifest));
    }
}
