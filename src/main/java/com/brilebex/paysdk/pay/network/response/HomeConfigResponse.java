package com.brilebex.paysdk.pay.network.response;

/**
 * The pay home sections; the text of their "all" list is kept for the cache.
 */
public class HomeConfigResponse extends OrderResponse {

    private transient String listText;

    public String getListText() {
        return listText;
    }

    public void setListText(String listText) {
        this.listText = listText;
    }
}
