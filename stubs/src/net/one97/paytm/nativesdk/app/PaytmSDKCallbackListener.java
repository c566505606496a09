package net.one97.paytm.nativesdk.app;

import net.one97.paytm.nativesdk.transcation.model.TransactionInfo;

/**
 * Stand-in for Paytm's native SDK: what a native transaction ends with.
 */
public interface PaytmSDKCallbackListener {
    void onTransactionResponse(TransactionInfo transactionInfo);

    void networkError();

    void onGenericError(int code, String message);

    void onBackPressedCancelTransaction();
}
