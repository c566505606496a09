package com.freshchat.consumer.sdk;

/**
 * Stand-in for the Freshchat SDK's config (see Freshchat): keeps the app's keys and domain.
 */
public class FreshchatConfig {
    public final String appId;
    public final String appKey;
    public String domain;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
