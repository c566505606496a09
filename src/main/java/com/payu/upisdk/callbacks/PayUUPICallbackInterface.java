/*
 * Mirrors PayUUPICallback's events, minus the PaymentOption availability overload and
 * onCommandResponse. Being an interface, it can be implemented by a dynamic proxy.
 */
package com.payu.upisdk.callbacks;

import android.app.AlertDialog;

import com.payu.upisdk.upi.IValidityCheck;

/** The events UpiWrapper hands to a caller that knows the SDK only through an InvocationHandler. */
public interface PayUUPICallbackInterface {

    void onVpaEntered(String vpa, IValidityCheck validityCheck);

    void onPaymentSuccess(String payuResponse, String merchantResponse);

    void onPaymentFailure(String payuResponse, String merchantResponse);

    void onPaymentTerminate();

    void onBackApprove();

    void onBackDismiss();

    void onBackButton(AlertDialog.Builder alertDialogBuilder);

    /**
     * Availability arrives here with the payment type as a String.
     */
    void isPaymentOptionAvailable(boolean isAvailable, String paymentType);

    void onUpiErrorReceived(int errorCode, String errorMessage);
}
