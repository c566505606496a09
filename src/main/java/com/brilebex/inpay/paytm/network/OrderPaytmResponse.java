/*
 * Holds an order reply's fields, read through getters only, plus one value, mMid, that the caller
 * sets after the reply is filled.
 */
package com.brilebex.inpay.paytm.network;

import com.brilebex.paysdk.pay.network.response.OrderResponse;

/**
 * The pay backend's Paytm order: the Paytm order id and MID, its transaction token and the Paytm
 * order fields, for the order of uid. mMid is the game's merchant id, set from the PayOrder.
 */
public class OrderPaytmResponse extends OrderResponse {
    private String uid;
    private String mid;
    private String orderId;
    private String token;
    /**
     * Kept as text exactly as received, not parsed into a number.
     */
    private String payAmount;
    private String callbackUrl;
    private String webSite;
    private String industryTypeId;
    private String channelId;
    private String mobileNo;
    /**
     * Kept as received; nothing here computes or checks it.
     */
    private String checkSum;
    private String msg;
    /**
     * Transient, so Gson and Java serialization skip it; it stays null until setmMid is called,
     * and it is separate from mid, which comes from the reply.
     */
    private transient String mMid;

    public String getUid() {
        return uid;
    }

    public String getMid() {
        return mid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getIndustryTypeId() {
        return industryTypeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public String getMsg() {
        return msg;
    }

    public String getmMid() {
        return mMid;
    }

    public void setmMid(String mMid) {
        this.mMid = mMid;
    }
}
