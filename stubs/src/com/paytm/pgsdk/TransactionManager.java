package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Paytm's all-in-one SDK transaction (billing; no Paytm app or page here). A started
 * transaction is kept in {@link #started} and ends on the main thread through the callback, as
 * Paytm's web flow does: unpaid (STATUS TXN_FAILURE) unless a test's own call set its order paid
 * ({@link #pay}) or backed out of ({@link #backOut}).
 */
public class TransactionManager {
    public static final List<PaytmOrder> started = new ArrayList<>();
    private static final Map<String, String> outcomes = new HashMap<>();

    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    /** The next transaction of this order is paid. */
    public static synchronized void pay(String orderId) {
        outcomes.put(orderId, "TXN_SUCCESS");
    }

    /** The payer backs out of the next transaction of this order. */
    public static synchronized void backOut(String orderId) {
        outcomes.put(orderId, "CANCEL");
    }

    public void startTransaction(Activity activity, int requestCode) {
        final String status;
        synchronized (TransactionManager.class) {
            started.add(order);
            String outcome = outcomes.remove(order.orderId);
            status = outcome == null ? "TXN_FAILURE" : outcome;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("CANCEL".equals(status)) {
                    callback.onBackPressedCancelTransaction();
                    return;
                }
                boolean paid = "TXN_SUCCESS".equals(status);
                Bundle bundle = new Bundle();
                bundle.putString("response", new JSONObject(Map.of("STATUS", status, "RESPCODE", paid ? "01" : "501",
                        "RESPMSG", paid ? "Txn Success" : "Transaction not paid", "ORDERID", String.valueOf(order.orderId),
                        "TXNAMOUNT", String.valueOf(order.amount))).toString());
                callback.onTransactionResponse(bundle);
            }
        });
    }
}
