/*
 * It has no setters or constructor, so its fields are only filled reflectively; a missing status
 * reads null, not 0.
 */
package com.service.feedbacksdk.logic.model;

/**
 * The feedback backend's answer with the support chat keys; status 1 means OK.
 */
public class KeyResponse {
    private Integer status;
    private String appId;
    private String appKey;
    private String domain;

    public Integer getStatus() {
        return status;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDomain() {
        return domain;
    }
}
