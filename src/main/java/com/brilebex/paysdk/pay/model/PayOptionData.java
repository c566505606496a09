/*
 * Reads the backend's pay-option reply into its pay type, SDK type and option list; each getter
 * returns what was read, or null for a missing key.
 */
package com.brilebex.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pay backend's answer for an order: the pay type to launch and the pay types of its options.
 */
public class PayOptionData {
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("sdk_type")
    private String sdkType;
    @SerializedName("pay_option_list")
    private List<PayOption> payOptionList;

    public String getPayType() {
        return payType;
    }

    public String getSdkType() {
        return sdkType;
    }

    public List<PayOption> getPayOptionList() {
        return payOptionList;
    }
}
