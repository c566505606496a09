package pay.bmartpayweb;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.webpay.bmartpayweb.network.OrderElvaRixPayWebResponse;

import app.pay.core.api.service.impl.BasePaymentService;

/**
 * Holds the order and server response that placeOrder() stores for payWeb() to read.
 */
public final class ElvaRixPayWebService extends BasePaymentService<OrderElvaRixPayWebResponse> {
    public PayOrder payOrder;
    public OrderElvaRixPayWebResponse response;
}
