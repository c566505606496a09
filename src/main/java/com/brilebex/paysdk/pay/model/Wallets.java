/*
 * Describes one wallet option: the name is held by the parent class, and Gson maps the code, icon
 * URI and enable flag from the keys code, icon and enable. The copy constructor copies all four
 * values into a new object.
 */
package com.brilebex.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

public class Wallets extends HeaderListData implements Cloneable {
    public static final String NAME = "name";
    public static final String CODE = "code";

    @SerializedName("code")
    public final String mCode;
    @SerializedName("icon")
    public final String mIconUri;
    @SerializedName("enable")
    public int mEnable;

    public Wallets(String name, String code, String iconUri) {
        super(name);
        mCode = code;
        mIconUri = iconUri;
    }

    public String getCode() {
        return mCode;
    }

    public String getIcon() {
        return mIconUri;
    }

    public boolean isEnable() {
        // Only 1 means enabled; 0 or any other value reads as disabled.
        return mEnable == 1;
    }

    public Wallets(Wallets w) {
        super(w.getName());
        mCode = w.getCode();
        mIconUri = w.getIcon();
        mEnable = w.mEnable;
    }
}
