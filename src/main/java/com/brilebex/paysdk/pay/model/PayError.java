/*
 * Immutable pair of an error code and its message, both fixed at construction with getters only.
 */
package com.brilebex.paysdk.pay.model;

/**
 * An error of a payment: a code and its message.
 */
public class PayError {
    private final int code;
    private final String msg;

    public PayError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
