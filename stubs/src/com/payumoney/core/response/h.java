package com.payumoney.core.response;

/**
 * Stand-in for the PayUmoney SDK's error of a payment that could not run; {@link #a()} is its
 * message.
 */
public class h {
    private final String message;

    public h(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
