package com.payu.socketverification.interfaces;

/** Gets the reply of a PayUNetworkAsyncTask. */
public interface PayuNetworkAsyncTaskInterface {

    /** @param response the reply body, empty when the request failed */
    void onPayuNetworkAsyncTaskResponse(String response, String key);
}
