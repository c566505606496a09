package com.brilebex.paysdk.pay.network.response;

/**
 * Common answer of the pay backend: {@code status} 1 means success.
 */
public class OrderResponse {

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuc() {
        return status == 1;
    }
}
