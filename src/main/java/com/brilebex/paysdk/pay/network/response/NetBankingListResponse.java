/*
 * Gson model with two bank lists read from the JSON keys "all" and "popular"; each getter returns
 * null when its key is absent.
 */
package com.brilebex.paysdk.pay.network.response;

import com.brilebex.paysdk.pay.model.NetBanking;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The banks of a channel's net-banking group.
 */
public class NetBankingListResponse extends OrderResponse {
    @SerializedName("all")
    private List<NetBanking> allList;
    @SerializedName("popular")
    private List<NetBanking> popularList;

    public List<NetBanking> getAllList() {
        return allList;
    }

    public List<NetBanking> getPopularList() {
        return popularList;
    }
}
