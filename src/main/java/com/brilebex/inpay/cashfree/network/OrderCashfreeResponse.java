/*
 * Holds the fields of an order reply with getters only and no setters, so values stay as they were
 * filled; the amount is kept as text, not a number.
 */
package com.brilebex.inpay.cashfree.network;

import com.brilebex.paysdk.pay.network.response.OrderResponse;

/**
 * The pay backend's cashfree_WAP order: the Cashfree order and customer, and the order's token
 * that the Cashfree screens pay with.
 */
public class OrderCashfreeResponse extends OrderResponse {
    private String appId;
    private String orderId;
    private String orderAmount;
    private String customerName;
    private String customerPhone;
    private String customerEmail;
    private String notifyUrl;
    /**
     * The token the order is paid with; null when the reply does not carry it.
     */
    private String token;
    private String msg;

    public String getAppId() {
        return appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getToken() {
        return token;
    }

    public String getMsg() {
        return msg;
    }
}
