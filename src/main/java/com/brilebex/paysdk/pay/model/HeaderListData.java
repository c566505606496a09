/*
 * Base row type carrying only a name, read from the JSON key name; subclasses pass it to the
 * constructor, and Card's parcel reader sets it afterwards.
 */
package com.brilebex.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the pay lists; on its own it is a section header with a title.
 */
public class HeaderListData {
    @SerializedName("name")
    private String name;

    public HeaderListData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
