/*
 * Holds the data part of a service-code answer; staffService is boxed, so a missing field stays
 * null rather than 0.
 */
package com.service.feedbacksdk.logic.model;

/**
 * The service code (the FAQ tag) and whether staff service ("contact us") is offered (1).
 */
public class DataBean {
    private String serviceCode;
    private Integer staffService;

    public String getServiceCode() {
        return serviceCode;
    }

    public Integer getStaffService() {
        return staffService;
    }
}
