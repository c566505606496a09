/*
 * Base of the backend response models: Gson fills status, and any value other than 1 or 2,
 * including the default 0, makes both checks false.
 */
package com.brilebex.paysdk.pay.network.response;

/**
 * Common answer of the pay backend: {@code status} 1 means success, 2 that the backend refused the
 * order itself (the channels report it as error 8).
 */
public class OrderResponse {

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuc() {
        return status == 1;
    }

    public boolean isOrderError() {
        return status == 2;
    }
}
