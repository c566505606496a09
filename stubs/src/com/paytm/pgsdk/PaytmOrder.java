package com.paytm.pgsdk;

/**
 * Stand-in for Paytm's all-in-one SDK: the order a transaction is started for, as the merchant's
 * backend created it (its transaction token included).
 */
public class PaytmOrder {
    public final String orderId;
    public final String mid;
    public final String txnToken;
    public final String amount;

    /**
     * callbackUrl is ignored here; Paytm's PaytmOrder keeps it.
     */
    public PaytmOrder(String orderId, String mid, String txnToken, String amount, String callbackUrl) {
        this.orderId = orderId;
        this.mid = mid;
        this.txnToken = txnToken;
        this.amount = amount;
    }
}
