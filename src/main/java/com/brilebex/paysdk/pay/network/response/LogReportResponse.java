/*
 * Adds only msg to the inherited status; isSuc() tells whether the report was accepted.
 */
package com.brilebex.paysdk.pay.network.response;

/**
 * The pay backend's answer to LogReport: its status and message.
 */
public class LogReportResponse extends OrderResponse {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
