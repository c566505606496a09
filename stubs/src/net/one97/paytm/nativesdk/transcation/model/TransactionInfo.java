package net.one97.paytm.nativesdk.transcation.model;

/**
 * Stand-in for Paytm's native SDK: a transaction's result (a JSONObject with STATUS, RESPCODE and
 * RESPMSG).
 */
public class TransactionInfo {
    private final Object txnInfo;

    public TransactionInfo(Object txnInfo) {
        this.txnInfo = txnInfo;
    }

    public Object getTxnInfo() {
        return txnInfo;
    }
}
