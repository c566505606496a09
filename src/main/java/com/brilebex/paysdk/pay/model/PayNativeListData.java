/*
 * Describes one home-list row, either read from JSON or built in code through Builder, and sorts
 * rows by ascending priority. Public fields let callers read and change a row directly, and copy
 * makes a new row with the same values.
 */
package com.brilebex.paysdk.pay.model;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the home list. viewType: 0 header, 3 UPI app, 4 UPI entry, 5 wallet, 6 wallets entry,
 * 7 bank, 8 net-banking entry, 9 card entry. Rows sort by priority.
 */
public class PayNativeListData implements Comparable<PayNativeListData> {
    @SerializedName("view_type")
    public int viewType;
    @SerializedName("data")
    public String data;
    @SerializedName("code")
    public String code;
    @SerializedName("icon")
    public String iconUri;
    @SerializedName("priority")
    public int priority;
    @SerializedName("enable")
    public int enable;
    /**
     * Transient, so Gson skips it; only Builder.icon or copy set it, and a row read from JSON
     * keeps it null.
     */
    public transient Drawable iconDrawable;

    public boolean isEnable() {
        return enable == 1;
    }

    public static PayNativeListData copy(PayNativeListData data) {
        PayNativeListData copy = new PayNativeListData();
        copy.viewType = data.viewType;
        copy.data = data.data;
        copy.code = data.code;
        copy.iconUri = data.iconUri;
        copy.priority = data.priority;
        copy.enable = data.enable;
        // The copy shares the same Drawable object rather than getting its own.
        copy.iconDrawable = data.iconDrawable;
        return copy;
    }

    @Override
    public int compareTo(PayNativeListData other) {
        return Integer.compare(priority, other.priority);
    }

    public static class Builder {
        /**
         * Builder fills one instance, so build returns that same object every time and later
         * setter calls still change it.
         */
        private final PayNativeListData data = new PayNativeListData();

        /**
         * Builder never sets iconUri, and enable stays 0 unless enable(1) is called, so a built
         * row's isEnable is false by default.
         */
        public Builder(int viewType, String text) {
            data.viewType = viewType;
            data.data = text;
        }

        public Builder code(String code) {
            data.code = code;
            return this;
        }

        public Builder priority(int priority) {
            data.priority = priority;
            return this;
        }

        public Builder enable(int enable) {
            data.enable = enable;
            return this;
        }

        public Builder icon(Drawable icon) {
            data.iconDrawable = icon;
            return this;
        }

        public PayNativeListData build() {
            return data;
        }
    }
}
