/*
 * Pairs the inherited status with one PayOptionData; setData lets code fill it directly, not only
 * through Gson.
 */
package com.brilebex.paysdk.pay.network.response;

import com.brilebex.paysdk.pay.model.PayOptionData;

/**
 * The pay option answer for an order; it is also what the SDK caches as the order's last answer.
 */
public class PayOptionResponse extends OrderResponse {

    private PayOptionData data;

    public PayOptionData getData() {
        return data;
    }

    public void setData(PayOptionData data) {
        this.data = data;
    }
}
