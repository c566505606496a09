/*
 * Adds only msg to the inherited status; isSuc() tells whether the backend accepted the
 * parameters.
 */
package com.brilebex.paysdk.pay.network.response;

/**
 * The pay backend's answer to SendTranParam: its status and message.
 */
public class SendTranParamResponse extends OrderResponse {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
