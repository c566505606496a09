/*
 * Gson model of the saved-card answer: the card list comes from the JSON key "data", msg from
 * "msg", and status from OrderResponse.
 */
package com.brilebex.paysdk.pay.network.response;

import com.brilebex.paysdk.pay.model.Card;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The saved cards of a card holder.
 */
public class CardListResponse extends OrderResponse {

    private String msg;
    @SerializedName("data")
    private List<Card> cardList;

    public List<Card> getCardList() {
        return cardList;
    }

    public String getMsg() {
        return msg;
    }
}
