package com.brilebex.paysdk.pay.network.response;

/**
 * The saved cards of a card holder.
 */
public class CardListResponse extends OrderResponse {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
