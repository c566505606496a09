/*
 * Builds and parses the backend create-order request for the Paytm WAP channel. create fills a
 * ServiceRequest with the debug or production base URL, the pay-order path, the caller's listener
 * and the order parameters, then wraps it in this task under the pay-order tag. When the response
 * arrives, parse lets the base task decode it and then marks it with status 1 when the inherited
 * resultCode is 1.
 */
package k0.a.a.d.paytm;

import android.app.Activity;

import com.brilebex.inpay.paytm.network.OrderPaytmResponse;
import com.brilebex.paysdk.pay.model.PayOrder;

import java.util.TreeMap;

import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;
import gateway.pay.sdk.payment.util.OrderParams;
import sdk.pay.core.payment.support.PayEventTracker;

import p.paysdk.PayService;

public class PaytmWapRequest extends BackendTask {

    public PaytmWapRequest(Activity activity, ServiceRequest<OrderPaytmResponse> request, String taskTag) {
        super(activity, request, taskTag);
    }

    public static PaytmWapRequest create(Activity activity, PayOrder payOrder, PayEventTracker.PayEventInfo eventInfo, ResponseCallback<OrderPaytmResponse> listener) {
        ServiceRequest request = new ServiceRequest<OrderPaytmResponse>();
        // Debug mode is read once, so the base URL and the request's debug flag always agree.
        boolean isDebug=PayService.getInstance().isDebugMode();
        String baseUrl=isDebug?BackendTask.BASE_URL_DEBUG:BackendTask.BASE_URL;
        request.baseUrl = baseUrl;
        request.path = BackendTask.TASK_PAY_ORDER;
        request.callback = listener;
        // TreeMap keeps the parameters sorted by key; buildParams fills it from the order and
        // event info under the channel name paytm_WAP.
        TreeMap<String, String> parameter = new TreeMap<String, String>();
        OrderParams.buildParams(payOrder, eventInfo, "paytm_WAP", parameter);
        request.params = parameter;
        request.debug = isDebug;
        return new PaytmWapRequest(activity,request,BackendTask.TASK_PAY_ORDER);
    }

    @Override
    public Object parse(String result) {
        OrderPaytmResponse response = null;
        // Any exception from the base parse or from the cast, such as a response of another type,
        // is printed, and parse then returns null.
        try {
            response = (OrderPaytmResponse) super.parse(result);
            if (resultCode == 1 && response != null) {
                response.setStatus(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
