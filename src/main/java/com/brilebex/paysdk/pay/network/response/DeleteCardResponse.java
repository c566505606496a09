/*
 * Adds only msg to the inherited status; isSuc() tells whether the delete succeeded.
 */
package com.brilebex.paysdk.pay.network.response;

/**
 * The pay backend's answer to DeleteCard: its status and message.
 */
public class DeleteCardResponse extends OrderResponse {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
