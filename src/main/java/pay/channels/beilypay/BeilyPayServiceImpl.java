/*
 * Holds the order and backend response set by BeilyPayOrderImpl after a successful placeOrder, for
 * payWeb to read.
 */
package pay.channels.beilypay;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.webpay.beilypay.network.OrderBeilyPayResponse;

import app.pay.core.api.service.impl.BasePaymentService;

/*
  Pay service impl.
 */
public final class BeilyPayServiceImpl extends BasePaymentService<OrderBeilyPayResponse> {
  public PayOrder payOrder;
  public OrderBeilyPayResponse orderResponse;
}
