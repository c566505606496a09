package pay.bmartpayweb;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.webpay.bmartpayweb.network.OrderElvaRixPayWebResponse;

import pay.kit.core.payment.impl.service.BasePaymentService;

/**
 * Holds the order and server response that pay() stores for payWeb() to read.
 */
public final class ElvaRixPayWebService extends BasePaymentService<OrderElvaRixPayWebResponse> {
    public PayOrder payOrder;
    public OrderElvaRixPayWebResponse response;
}
