/*
 * A backend task for creating a bmartpay web order. It adds no behaviour of its own, so both the
 * request and the parsing belong to BackendTask.
 */
package pay.kit.web.bmartpayweb.order;

import android.content.Context;

import com.brilebex.webpay.bmartpayweb.network.OrderElvaRixPayWebResponse;

import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;

/**
 * Creates a bmartpay web order at the pay backend; the answer is an OrderElvaRixPayWebResponse,
 * or null when it cannot be parsed.
 */
public final class BMartPayOrderTask extends BackendTask {

    /**
     * Only requests typed to this response are accepted, and the URL path is passed on unchanged.
     */
    public BMartPayOrderTask(Context context, ServiceRequest<OrderElvaRixPayWebResponse> serviceRequest, String urlPath) {
        super(context, serviceRequest, urlPath);
    }
}
