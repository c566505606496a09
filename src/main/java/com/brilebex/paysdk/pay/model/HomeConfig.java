/*
 * Reads one home-list section from JSON and orders sections by ascending priority, so sorting puts
 * priority 1 before priority 5.
 */
package com.brilebex.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A section of the home list: its type ("card", "recently", "options", "others"), place and rows.
 */
public class HomeConfig implements Comparable<HomeConfig> {
    @SerializedName("type")
    private String type;
    @SerializedName("priority")
    private int priority;
    @SerializedName("enable")
    private int enable;
    @SerializedName("data_list")
    private List<PayNativeListData> dataList;

    public boolean isEnable() {
        // Only the value 1 enables the section; 0, 2 or a missing key (the int default 0) all
        // disable it.
        return enable == 1;
    }

    public String getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public List<PayNativeListData> getDataList() {
        return dataList;
    }

    @Override
    public int compareTo(HomeConfig other) {
        // Integer.compare rather than subtraction, so extreme priorities cannot overflow into the
        // wrong sign.
        return Integer.compare(priority, other.priority);
    }
}
