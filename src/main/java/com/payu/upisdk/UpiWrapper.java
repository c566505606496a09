/*
 * Bridges a caller-supplied InvocationHandler to the Upi payment engine. The constructor wraps the
 * handler in a dynamic proxy of PayUUPICallbackInterface and takes Upi.getInstance(); an inner
 * PayUUPICallback is handed to Upi on each availability check and payment, and every override
 * forwards its event to the proxy, which passes it to the handler's invoke. The availability check
 * also stores that callback in UpiState.SINGLETON, the Bundle payment stores its progress view
 * there, and verifyVpa reads a validity check back from it.
 */
package com.payu.upisdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.callbacks.PayUUPICallbackInterface;
import com.payu.upisdk.upi.IValidityCheck;
import com.payu.upisdk.util.Logger;
import com.payu.upisdk.util.UpiUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class UpiWrapper {

    private Upi upi;
    /**
     * Every call on this proxy reaches the handler's invoke with the interface Method and the
     * call's arguments, so the handler decides what each payment event does.
     */
    private PayUUPICallbackInterface callbackProxy;
    /**
     * This initializer runs before the constructor body assigns callbackProxy; the overrides read
     * that field only when an event fires, after construction has finished.
     */
    private PayUUPICallback paymentCallback = new PayUUPICallback() {
        @Override
        public void onVpaEntered(String vpa, IValidityCheck validityCheck) {

            // Logs and forwards only; unlike most overrides here, the superclass method is not run
            // first.
            Logger.log("Class Name: " +  getClass().getCanonicalName() + "onVpaEntered upisdk/Upiwrapper vpa " + vpa);
            callbackProxy.onVpaEntered(vpa, validityCheck);
        }

        @Override
        public void onPaymentSuccess(String payuResponse, String merchantResponse) {
            // Runs the superclass handling first, then logs and forwards both response strings
            // unchanged; onPaymentFailure follows the same order.
            super.onPaymentSuccess(payuResponse, merchantResponse);

            Logger.log("Class Name: " +  getClass().getCanonicalName() + "onPaymentSuccess  upisdk/upiwrapper payuResult " + payuResponse + "  merchamtResponse  " +  merchantResponse);

            callbackProxy.onPaymentSuccess(payuResponse, merchantResponse);

        }

        @Override
        public void onPaymentFailure(String payuResponse, String merchantResponse) {
            super.onPaymentFailure(payuResponse, merchantResponse);

            Logger.log("Class Name: " +  getClass().getCanonicalName() + "onPaymentFailure  upisdk/upiwrapper payuResult " + payuResponse + "  merchamtResponse  " + merchantResponse);

            callbackProxy.onPaymentFailure(payuResponse, merchantResponse);

        }

        @Override
        public void onPaymentTerminate() {
            super.onPaymentTerminate();
            callbackProxy.onPaymentTerminate();
        }

        @Override
        public void onBackApprove() {
            super.onBackApprove();
            callbackProxy.onBackApprove();
        }

        @Override
        public void onBackDismiss() {
            super.onBackDismiss();
            callbackProxy.onBackDismiss();
        }

        @Override
        public void onBackButton(AlertDialog.Builder alertDialogBuilder) {

            super.onBackButton(alertDialogBuilder);
            callbackProxy.onBackButton(alertDialogBuilder);

        }

        @Override
        public void isPaymentOptionAvailable(boolean isAvailable, PaymentOption paymentOption) {
            super.isPaymentOptionAvailable(isAvailable, paymentOption);
            // The proxy sees only strings: the enum becomes its getPaymentName() value, matching
            // the String overload below.
            callbackProxy.isPaymentOptionAvailable(isAvailable, paymentOption.getPaymentName());
        }

        @Override
        public void onUpiErrorReceived(int errorCode, String errorMessage) {
            super.onUpiErrorReceived(errorCode, errorMessage);
            callbackProxy.onUpiErrorReceived(errorCode,errorMessage);
        }

        @Override
        public void isPaymentOptionAvailable( boolean isPaymentOptionAvailable,
                                              String payment_type) {
            Logger.log("Class Name: " +  getClass().getCanonicalName() + "isPaymentOptionAvailable upisdk/upiwrapper isAvailable " +   isPaymentOptionAvailable +"  PaymentType " +payment_type);
            callbackProxy.isPaymentOptionAvailable(isPaymentOptionAvailable, payment_type);
        }
    };

    public UpiWrapper(InvocationHandler invocationHandler) {
        // The proxy lists only PayUUPICallbackInterface and uses its class loader, so the cast
        // cannot fail; a null handler makes newProxyInstance throw NullPointerException.
        this.callbackProxy = (PayUUPICallbackInterface) Proxy.newProxyInstance(PayUUPICallbackInterface.class.getClassLoader(),
                new Class[]{PayUUPICallbackInterface.class}, invocationHandler);
        this.upi = Upi.getInstance();
    }

    /**
     *
     * Called to check the payment availability of various payment options.
     *
     * @param context the calling activity
     * @param sampayPackageName Pass SamsungPay package name here.
     * @param samsungPayMerchantName Samsung Pay merchant name.
     * @param paymentOptionString payment option to check: TEZ, upi, SAMPAY, PPINTENT or INTENT
     * @param phonePeMerchantName PhonePe merchant name.
     */
    @SuppressLint("DefaultLocale")
    public void checkForPaymentAvailability(Context context, String sampayPackageName, String samsungPayMerchantName, String paymentOptionString,String phonePeMerchantName) {

        // context must be an Activity; any other Context throws ClassCastException here, before
        // any state is touched.
        Activity activity = (Activity) context;
        Logger.log("Class Name: " + upi.getClass().getCanonicalName() + "CheckPayment payment Type " + paymentOptionString);
        UpiUtils.setActivity(activity);
        UpiState.SINGLETON.payUUpiCallback = paymentCallback;
        PaymentOption paymentOption;
        // Matching is exact and case-sensitive: "upi" maps to UPI_COLLECT, but "UPI" falls to
        // default and a null option goes to Upi; a null string throws NullPointerException at the
        // switch.
        switch (paymentOptionString) {
            case "INTENT":
                paymentOption = PaymentOption.UPI_INTENT;
                break;
            case "SAMPAY":
                paymentOption = PaymentOption.SAMSUNGPAY;
                break;
            case "TEZ":
                paymentOption = PaymentOption.TEZ;
                break;
            case "upi":
                paymentOption = PaymentOption.UPI_COLLECT;
                break;
            case "PPINTENT":
                paymentOption = PaymentOption.PHONEPE;
                break;
            default:
                paymentOption = null;
                break;
        }
        // Upi receives these in a different order from this method's parameters: the PhonePe
        // merchant name comes before the Samsung Pay merchant name.
        upi.checkForPaymentAvailability(activity,
                paymentOption, paymentCallback, sampayPackageName,phonePeMerchantName,samsungPayMerchantName);
    }

    public void makePayment(final Activity activity, String payuPostData, Boolean phonePeUserCacheEnabled,String paymentType,Integer merchantResponseTimeout,Integer gmsProviderUpdatedStatus,View view,String postURL) {

        // Unlike the Bundle overload, this sets neither disableIntentSeamlessFailure nor
        // packageNameForSpecificApp, leaves UpiState's view alone, and passes the timeout on even
        // when null or zero.
        UpiConfig upiConfig = new UpiConfig();
        upiConfig.setMerchantResponseTimeout(merchantResponseTimeout);
        upiConfig.setPayuPostData(payuPostData);
        upiConfig.setPaymentType(paymentType);
        upiConfig.setPostUrl(postURL);
        upiConfig.setGmsProviderUpdatedStatus(gmsProviderUpdatedStatus);
        upiConfig.setPhonePeUserCacheEnabled(phonePeUserCacheEnabled);
        // Transaction ID and merchant key are the "txnid" and "key" entries of the map
        // UpiUtils.parseQueryString builds from the post data, which is parsed once for each.
        upiConfig.setTransactionID(UpiUtils.parseQueryString(payuPostData).get("txnid"));
        upiConfig.setMerchantKey(UpiUtils.parseQueryString(payuPostData).get("key"));
        upiConfig.setProgressDialogCustomView(view);
        upi.makePayment(paymentCallback, activity,upiConfig);
    }

    /**
     * Verifies the given UPI VPA with the current validity check, if one is set.
     *
     * @param vpa the VPA to verify
     */
    public void verifyVpa(String vpa) {
        // Reads shared UpiState rather than a field, so the VPA goes to whichever check that state
        // holds at the time.
        IValidityCheck validityCheck = UpiState.SINGLETON.validityCheck;
        if (validityCheck != null) {
            validityCheck.verifyVpa(vpa);
        }
    }


    /**
     * Starts a payment configured from the values in the given bundle.
     * @param activity the calling activity
     * @param view custom progress dialog view
     * @param bundle payment parameters
     */
    public void makePayment(final Activity activity, View view, Bundle bundle) {

        UpiConfig upiConfig = new UpiConfig();
        // Bundle.getInt returns 0 for a missing key, so an absent or non-positive timeout leaves
        // the config's timeout unset by this method; 5000 would be set, 0 or -1 skipped.
        Integer merchantResponseTimeout = bundle.getInt("merchantResponseTimeout");
        if(merchantResponseTimeout>0){
            upiConfig.setMerchantResponseTimeout(bundle.getInt("merchantResponseTimeout"));
        }
        String payuPostData = bundle.getString("payuPostData");

        upiConfig.setPayuPostData(payuPostData);
        // Missing keys fall back to Bundle defaults: 0 for gmsProviderUpdatedStatus and
        // disableIntentSeamlessFailure, false for isPhonePeUserCacheEnabled, and null for the
        // strings.
        upiConfig.setPaymentType(bundle.getString("paymentType"));
        upiConfig.setPostUrl(bundle.getString("postURL"));
        upiConfig.setGmsProviderUpdatedStatus(bundle.getInt("gmsProviderUpdatedStatus"));
        upiConfig.setPhonePeUserCacheEnabled(bundle.getBoolean("isPhonePeUserCacheEnabled"));
        upiConfig.setTransactionID(UpiUtils.parseQueryString(payuPostData).get("txnid"));
        upiConfig.setMerchantKey(UpiUtils.parseQueryString(payuPostData).get("key"));
        upiConfig.setProgressDialogCustomView(view);
        upiConfig.setDisableIntentSeamlessFailure(bundle.getInt("disableIntentSeamlessFailure"));
        upiConfig.setPackageNameForSpecificApp(bundle.getString("packageNameForSpecificApp"));
        // The progress view is kept in shared state as well as in the config, and is stored before
        // the payment starts.
        UpiState.SINGLETON.progressDialogView = view;
        upi.makePayment(paymentCallback, activity,upiConfig);
    }
}
