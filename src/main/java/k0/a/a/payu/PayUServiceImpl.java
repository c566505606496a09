/*
 * Launches the PayU payment flow for the order response that PayUPaymentImpl stores in
 * orderResponse. startPayment passes the response's amount, order id, contact details, notify URL,
 * key and merchant id to a builder, along with the debug flag. It builds the request into
 * payuRequest, passes it the response's hash, and starts PayUmoneyFlowManager on the activity
 * given to init. Build or launch failures go to notifyError with code 6 and to the request's
 * onFail. The flow's result arrives in PayUPaymentImpl.onActivityResult.
 */
package k0.a.a.payu;

import com.brilebex.inpay.payu.network.OrderPayuResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import sdk.util.Logger;
import app.pay.core.api.service.impl.BasePaymentService;
import paycore.pay.order.impl.ResultCallback;

import p.paysdk.PayService;
import paysdk.nativeservice.app.PayStyle;

public final class PayUServiceImpl extends BasePaymentService<OrderPayuResponse> {

    /**
     * Set by PayUPaymentImpl after an order response passes its checks; null until then.
     */
    public OrderPayuResponse orderResponse;
    /**
     * Holds the most recently built request. When building throws, the value from an earlier call
     * remains.
     */
    public com.payumoney.core.d.b payuRequest;

    /**
     * Log tag shared with PayUPaymentImpl and PayUTranParamListener.
     */
    public static final Logger.LogTag LOG = new Logger.LogTag("PayUServiceImpl");

    public final void startPayment(ResultCallback.SimplePayRequest simpleRequest) {
        com.payumoney.core.d.b.a_2 builder = new com.payumoney.core.d.b.a_2();
        OrderPayuResponse orderPayuResponse = this.orderResponse;
        // Without an order response, the builder gets no values before it is built.
        if (orderPayuResponse != null) {
            builder.a(orderPayuResponse.getAmount());
            builder.h(orderPayuResponse.getOrderId());
            builder.f(orderPayuResponse.getPhone());
            builder.g(orderPayuResponse.getProductName());
            builder.c(orderPayuResponse.getFirstName());
            builder.b(orderPayuResponse.getEmail());
            builder.j(orderPayuResponse.getNotifyUrl());
            // The notify URL is passed to two builder methods.
            builder.i(orderPayuResponse.getNotifyUrl());
            PayService payService=PayService.getInstance();
            builder.a(payService.isDebugMode());
            builder.d(orderPayuResponse.getKey());
            builder.e(orderPayuResponse.getMerchantId());
        }
        try {
            // Any exception while building goes to notifyError with code 6 and to onFail,
            // and nothing is launched.
            com.payumoney.core.d.b paymentParam = builder.a();
            this.payuRequest = paymentParam;
            if (paymentParam != null) {
                OrderPayuResponse currentResponse = this.orderResponse;
                paymentParam.a(currentResponse != null ? currentResponse.getHash() : null);
            }
        } catch (Exception e) {
            notifyError("PayUServiceImpl. builder err " + e, 6);
            if (simpleRequest != null) {
                simpleRequest.onFail("PayUServiceImpl. err " + e);
            }
            e.printStackTrace();
            return;
        }
        // Read back from the field, so a null build result skips the launch without any error.
        com.payumoney.core.d.b request = this.payuRequest;
        if (request != null) {
            try {
                // The flow answers under its own request code; PayConstants.REQUEST_CODE stays as
                // it is for the other channels. A launch failure is reported with code 6.
                PayUmoneyFlowManager.startPayUMoneyFlow(request, this.activity, PayStyle.AppThemePayU, false);
            } catch (Exception e2) {
                notifyError("PayUServiceImpl. start pay err " + e2, 6);
                if (simpleRequest != null) {
                    simpleRequest.onFail("PayUServiceImpl. err " + e2);
                }
                e2.printStackTrace();
            }
        }
    }
}
