/*
 * Carries the player's identity, locale, channel, app version, flags and order details into
 * support. Every field is only read, through plain getters that return the stored string, or null
 * when it was absent.
 */
package com.service.feedbacksdk.logic.model;

/**
 * The player that opens support. It has no setters: it is read from JSON (JsonUtils.GSON). Every
 * value is a string, as the support chat's user properties take it.
 */
public class User {
    private String mid;
    private String language;
    private String nickName;
    private String email;
    private String uid;
    private String module;
    private String state;
    private String channelId;
    private String versionCode;
    private String realName;
    private String isPanCard;
    private String isVip;
    private String productOrderId;
    private String paymentOrderId;
    private String amount;

    public String getMid() {
        return mid;
    }

    public String getLanguage() {
        return language;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEmail() {
        return email;
    }

    public String getUid() {
        return uid;
    }

    public String getModule() {
        return module;
    }

    public String getState() {
        return state;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Despite the is prefix this returns the raw string, so callers compare text rather than test
     * a boolean.
     */
    public String isPanCard() {
        return isPanCard;
    }

    /**
     * Also a raw string, not a boolean.
     */
    public String isVip() {
        return isVip;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public String getPaymentOrderId() {
        return paymentOrderId;
    }

    /**
     * The amount stays text; nothing here parses it as a number.
     */
    public String getAmount() {
        return amount;
    }
}
