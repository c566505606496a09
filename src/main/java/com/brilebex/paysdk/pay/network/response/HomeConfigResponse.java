/*
 * Gson reads the "all" array into allList; listText is transient, so Gson neither reads nor writes
 * it and it holds only what setListText stores.
 */
package com.brilebex.paysdk.pay.network.response;

import com.brilebex.paysdk.pay.model.HomeConfig;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pay home sections; the text of their "all" list is kept for the cache.
 */
public class HomeConfigResponse extends OrderResponse {

    private transient String listText;
    @SerializedName("all")
    private List<HomeConfig> allList;

    public List<HomeConfig> getAllList() {
        return allList;
    }

    public String getListText() {
        return listText;
    }

    public void setListText(String listText) {
        this.listText = listText;
    }
}
