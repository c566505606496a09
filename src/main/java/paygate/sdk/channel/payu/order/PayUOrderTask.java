/*
 * A backend task for creating a PayU order. It overrides parse so that any parse error gives null
 * and a successful result code is mirrored onto the response.
 */
package paygate.sdk.channel.payu.order;

import android.content.Context;

import com.brilebex.inpay.payu.network.OrderPayuResponse;

import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;

/**
 * Creates the PayU order at the pay backend; the answer is an OrderPayuResponse.
 */
public class PayUOrderTask extends BackendTask {

    public PayUOrderTask(Context context, ServiceRequest<OrderPayuResponse> request, String path) {
        super(context, request, path);
    }

    /**
     * Null when the answer cannot be read; a status of 1 is copied onto the response.
     */
    @Override
    public Object parse(String content) {
        // Starting from null means any exception below leaves the method returning null.
        OrderPayuResponse response = null;
        try {
            // A parse result of another type fails this cast with a ClassCastException, which the
            // catch also absorbs.
            response = (OrderPayuResponse) super.parse(content);
            // resultCode is the task's own inherited field, read after the base parse has run.
            if (resultCode == 1 && response != null) {
                response.setStatus(1);
            }
        } catch (Exception e) {
            // The error is only printed and not rethrown, so the caller sees nothing but the null.
            e.printStackTrace();
        }
        return response;
    }
}
