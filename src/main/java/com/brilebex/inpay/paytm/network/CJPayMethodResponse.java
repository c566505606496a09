package com.brilebex.inpay.paytm.network;

import com.google.gson.JsonObject;

/**
 * Paytm's answer to the fetch of an order's payment options: its body when it succeeded.
 */
public class CJPayMethodResponse {
    private JsonObject body;

    public JsonObject getBody() {
        return body;
    }
}
