package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * Stand-in for Paytm's all-in-one SDK: what a started transaction ends with.
 */
public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle bundle);

    void networkNotAvailable();

    void clientAuthenticationFailed(String message);

    void someUIErrorOccurred(String message);

    void onErrorLoadingWebPage(int errorCode, String message, String failingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String message, Bundle response);

    void onErrorProceed(String message);
}
