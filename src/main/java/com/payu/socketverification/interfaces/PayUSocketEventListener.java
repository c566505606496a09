/*
 * Callbacks the socket flow sends to its payment screen: errors by code, the final result,
 * cancellation, and the moment the socket exists.
 */
package com.payu.socketverification.interfaces;

/** The screen that waits for a socket-verified payment. */
public interface PayUSocketEventListener {

    void errorReceived(int errorCode, String errorMessage);

    /** @param status "success", "failure" or "cancel" */
    void getSocketResult(String code, String payuResponse, String status, boolean isResponseValidate);

    void transactionCancelled();

    /** The socket exists; the listener starts its events. */
    void onSocketCreated();
}
