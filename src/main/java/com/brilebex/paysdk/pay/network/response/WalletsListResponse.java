/*
 * Gson model whose wallet list is read from the JSON key "all"; getAllList returns null when that
 * key is absent.
 */
package com.brilebex.paysdk.pay.network.response;

import com.brilebex.paysdk.pay.model.Wallets;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The wallets the order can be paid with.
 */
public class WalletsListResponse extends OrderResponse {

    @SerializedName("all")
    private List<Wallets> allList;

    public List<Wallets> getAllList() {
        return allList;
    }
}
