/*
 * A bank row read from JSON whose copy constructor duplicates name, code, icon and enable;
 * CacheWriter stores and hands out such copies.
 */
package com.brilebex.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bank of the net-banking lists; only "enable" 1 is listed.
 */
public class NetBanking extends HeaderListData {
    @SerializedName("code")
    private final String code;
    @SerializedName("icon")
    private final String icon;
    @SerializedName("enable")
    private int enable;

    public NetBanking(NetBanking banking) {
        super(banking.getName());
        code = banking.code;
        icon = banking.icon;
        enable = banking.enable;
    }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isEnable() {
        // Only 1 counts as enabled; any other value, including a missing key's 0, is off.
        return enable == 1;
    }
}
