package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.d;
import com.payumoney.core.entity.TransactionResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PayUmoney SDK's flow (billing): it opens the SDK's payment screen
 * ({@link PayUmoneyFlowActivity}) for result under {@link #REQUEST_CODE_PAYMENT}. A payment ends
 * unpaid (FAILED) unless a test's own call set its transaction paid ({@link #pay}) or cancelled
 * ({@link #cancel}).
 */
public final class PayUmoneyFlowManager {
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";
    public static final int REQUEST_CODE_PAYMENT = 10000;

    private static final Map<String, TransactionResponse.b> outcomes = new HashMap<>();

    private PayUmoneyFlowManager() {
    }

    /** The next payment of this transaction is paid. */
    public static synchronized void pay(String txnId) {
        outcomes.put(txnId, TransactionResponse.b.SUCCESSFUL);
    }

    /** The payer cancels the next payment of this transaction. */
    public static synchronized void cancel(String txnId) {
        outcomes.put(txnId, TransactionResponse.b.CANCELLED);
    }

    static synchronized TransactionResponse.b outcome(String txnId) {
        TransactionResponse.b outcome = outcomes.remove(txnId);
        return outcome == null ? TransactionResponse.b.FAILED : outcome;
    }

    /**
     * overrideResultScreen is ignored here; in the SDK it decides whether the SDK shows its own
     * result screen.
     */
    public static void startPayUMoneyFlow(d.b payment, Activity activity, int theme, boolean overrideResultScreen) {
        Intent intent = new Intent(activity, PayUmoneyFlowActivity.class)
                .putExtra("payment", payment)
                .putExtra("theme", theme);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
