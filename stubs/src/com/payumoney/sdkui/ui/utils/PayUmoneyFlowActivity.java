package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.payumoney.core.d;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.core.response.h;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PayUmoney SDK's payment screen (billing): it keeps the payment it was opened for
 * in {@link #payments} and answers at once. A payment without the backend's hash ends with a
 * ResultModel error; any other ends with the transaction outcome of PayUmoneyFlowManager.
 */
public class PayUmoneyFlowActivity extends Activity {
    public static final List<d.b> payments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra("theme", 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        d.b payment = (d.b) getIntent().getSerializableExtra("payment");
        synchronized (payments) {
            payments.add(payment);
        }
        Intent result = new Intent();
        if (TextUtils.isEmpty(payment.params.get("hash"))) {
            result.putExtra("result", new ResultModel(new h("The payment has no hash")));
        } else {
            String txnId = payment.params.get("txnid");
            TransactionResponse.b status = PayUmoneyFlowManager.outcome(txnId);
            String payuResponse = new JSONObject(Map.of("txnid", txnId, "amount", payment.params.get("amount"),
                    "status", status.name().toLowerCase())).toString();
            result.putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                    new TransactionResponse(status, "Transaction " + status.name().toLowerCase(), payuResponse));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
