package com.payumoney.core.entity;

/**
 * Stand-in for the PayUmoney SDK's saved card (the SDK is not served). Its getters carry other
 * names than their roles: getStatus is the masked card number, getDate the card scheme and
 * getPaymentId the card category ("cc" for credit).
 */
public class PaymentDetails {
    private final String status;
    private final String date;
    private final String paymentId;

    public PaymentDetails(String maskedCardNumber, String scheme, String category) {
        this.status = maskedCardNumber;
        this.date = scheme;
        this.paymentId = category;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
