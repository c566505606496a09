/*
 * Callbacks into the intent payment screen: an app was chosen, the flow ended, or the initiate
 * reply arrived.
 */
package com.payu.upisdk.listener;

import com.payu.upisdk.upiintent.UpiPaymentResponse;

/** The intent payment screen, as its handler, app picker and app rows see it. */
public interface PaymentResultListener {

    void onAppSelected(String packageName, String packageVersion);

    void finishWithStatus(boolean isCancelled, String msg);

    /** The parsed initiate reply, or null when it could not be read. */
    void onUpiPaymentResponse(UpiPaymentResponse upiPaymentResponse);
}
