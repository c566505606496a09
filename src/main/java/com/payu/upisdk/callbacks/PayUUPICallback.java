/*
 * A caller must implement onVpaEntered and the String form of isPaymentOptionAvailable; any event
 * it does not override is dropped.
 */
package com.payu.upisdk.callbacks;

import android.app.AlertDialog;

import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.upi.IValidityCheck;

/**
 * The caller's side of a payment: the SDK reports every event here. The events a caller may
 * ignore do nothing by default.
 */
public abstract class PayUUPICallback {

    public abstract void onVpaEntered(String vpa, IValidityCheck validityCheck);

    public abstract void isPaymentOptionAvailable(boolean isAvailable, String paymentType);

    /**
     * PaymentProvider.launch calls this PaymentOption form, not the abstract String form, so
     * availability answers are lost unless this one is overridden.
     */
    public void isPaymentOptionAvailable(boolean isAvailable, PaymentOption paymentOption) {
    }

    public void onPaymentSuccess(String payuResponse, String merchantResponse) {
    }

    public void onPaymentFailure(String payuResponse, String merchantResponse) {
    }

    public void onPaymentTerminate() {
    }

    public void onBackApprove() {
    }

    public void onBackDismiss() {
    }

    /** Gets the back-press confirm dialog before it is built, so the caller can change it. */
    public void onBackButton(AlertDialog.Builder alertDialogBuilder) {
    }

    /**
     * PaymentProvider sends error code 1025 here when a payment module cannot be loaded or fails.
     */
    public void onUpiErrorReceived(int errorCode, String errorMessage) {
    }

    public void onCommandResponse(String response, String command) {
    }
}
