/*
 * Status is boxed, so check it for null before comparing it with 1, since unboxing a missing
 * status throws.
 */
package com.service.feedbacksdk.logic.model;

/**
 * The feedback backend's answer with a player's service code; status 1 means OK, otherwise msg
 * tells why.
 */
public class ServiceCodeResponse {
    private Integer status;
    private String msg;
    private DataBean data;

    public Integer getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }
}
