/*
 * Reads one option entry from the backend's JSON; all four fields are read-only and are null when
 * their key is absent from the reply.
 */
package com.brilebex.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the pay backend's option list: an option ("card", "upi", "net_banking", "wallets",
 * "simplepay", "webpay") with a code, and the pay type that pays it.
 */
public class PayOption {
    @SerializedName("option")
    private String option;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("sdk_type")
    private String sdkType;
    @SerializedName("code")
    private String code;

    public String getOption() {
        return option;
    }

    public String getPayType() {
        return payType;
    }

    public String getSdkType() {
        return sdkType;
    }

    public String getCode() {
        return code;
    }
}
