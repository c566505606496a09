/*
 * Receives an HTTP verification's outcome: a status with its message, or a cancelled payment.
 */
package com.payu.socketverification.interfaces;

/** Gets the outcome of a verification that runs over HTTP. */
public interface IVerifyResponse {

    /** @param message the decoded result, or null when none came */
    void getVerifyResponse(boolean status, String message);

    void onTranscationCancelled();
}
