package com.payumoney.core.entity;

import java.util.List;

/**
 * Stand-in for the PayUmoney SDK's bank EMI plan (the SDK is not served): a bank with its tenures.
 */
public class Plan {
    private final String planId;
    private final String planName;
    private final String description;
    private final List<Breakup> items;

    /** planId is the bank code, which is also the bank-icon key. */
    public Plan(String planId, String planName, String description, List<Breakup> items) {
        this.planId = planId;
        this.planName = planName;
        this.description = description;
        this.items = items;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getDescription() {
        return description;
    }

    public List<Breakup> getItems() {
        return items;
    }
}
