/*
 * Builds and parses the backend request that creates a WAP order. createOrder picks the test or
 * the live base URL from the service's debug flag. It fills a sorted parameter map through
 * OrderParams, tagged with the cashfree_WAP type, and wraps everything in a task for the caller to
 * run. parse lets the base class decode the JSON, then marks the response successful when the base
 * class recorded result code 1.
 */
package app.cashfree.wap;

import android.app.Activity;

import com.brilebex.inpay.cashfree.network.OrderCashfreeResponse;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.network.response.OrderResponse;

import java.util.TreeMap;

import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;
import gateway.pay.sdk.payment.util.OrderParams;
import sdk.pay.core.payment.support.PayEventTracker;

import p.paysdk.PayService;

public class CashfreeWapOrder extends BackendTask {
    public CashfreeWapOrder(Activity activity, ServiceRequest<OrderCashfreeResponse> request, String requestPath) {
        super(activity, request, requestPath);
    }

    public static CashfreeWapOrder createOrder(Activity activity, PayOrder payOrder, PayEventTracker.PayEventInfo payEventInfo, ResponseCallback<OrderCashfreeResponse> callback) {
        ServiceRequest request = new ServiceRequest();
        // The debug flag decides both the base URL here and request.debug below, so test requests
        // and debug output go together.
        if (PayService.getInstance().isDebugMode()) {
            request.baseUrl = TEST_WAP;
            request.path = ORDER_PATH;
        } else {
            request.baseUrl = WAP;
            request.path = ORDER_PATH;
        }
        request.callback = callback;
        // A TreeMap keeps parameters sorted by key, so their order does not depend on the order in
        // which OrderParams adds them.
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        OrderParams.buildParams(payOrder, payEventInfo, "cashfree_WAP", paramMap);
        request.params = paramMap;
        request.debug = PayService.getInstance().isDebugMode();
        return new CashfreeWapOrder(activity, request, ORDER_PATH);
    }

    @Override
    public Object parse(String json) {
        OrderResponse resp;
        try {
            // The cast expects the base parser to produce an OrderCashfreeResponse. A different
            // type or a parse failure lands in the catch and returns null.
            resp = (OrderCashfreeResponse) super.parse(json);
            if (this.resultCode == 1 && resp != null) {
                resp.setStatus(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            resp = null;
        }
        return resp;
    }
}
