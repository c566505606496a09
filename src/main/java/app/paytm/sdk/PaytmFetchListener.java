/*
 * Handles a successful Volley fetch of payment options. A response with a body is stored in
 * PaytmMethodHolder's static field, and the order is then completed through notifyOrderResult with
 * the saved request. A null response or a null body is reported as error 6 instead.
 */
package app.paytm.sdk;

import com.android.volley.Response;
import com.brilebex.inpay.paytm.network.CJPayMethodResponse;

import sdk.util.Logger;
import paycore.pay.order.impl.ResultCallback;

public class PaytmFetchListener implements Response.Listener {
    public final PaytmOrderImpl orderImpl;
    public final ResultCallback request;

    public PaytmFetchListener(PaytmOrderImpl orderImpl, ResultCallback request) {
        this.orderImpl = orderImpl;
        this.request = request;
    }

    @Override
    public void onResponse(Object response) {
        Logger.debug(PaytmOrderImpl.LOG_TAG, "fetchOptionsRequest onResponse");
        // The cast matches the CJPayMethodResponse class that the request was created with as its
        // response type.
        CJPayMethodResponse methodResponse = (CJPayMethodResponse) response;
        if (methodResponse != null && methodResponse.getBody() != null) {
            PaytmMethodHolder.response = methodResponse;
            this.orderImpl.notifyOrderResult(this.request);
        } else {
            this.orderImpl.notifyError(6, "PayOrderImpl the afterFetchPayOption fail");

            Logger.error(PaytmOrderImpl.LOG_TAG, "PayOrderImpl the afterFetchPayOption fail");
        }

    }
}
