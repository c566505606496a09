/*
 * Holds one placed order's response plus the UI colours and channel handler needed to launch the
 * Cashfree SDK. CashfreePayOrder creates it after a successful order, calls init, then stores the
 * response in orderResponse; its pay methods later read fillParams, the colours and
 * cashfreeService.
 */
package app.cashfree;

import android.app.Activity;
import android.text.TextUtils;

import com.brilebex.inpay.cashfree.network.OrderCashfreeResponse;

import java.util.Map;

import paykit.sdk.pay.channel.PayChannel;
import pay.option.PayOptionLogic;
import app.pay.core.api.service.PayServiceConfig;
import app.pay.core.api.service.impl.BasePaymentService;

import cashfree.payment.PaymentLauncher;
import pay.sdk.base.PayColors;

public class CashfreePayImpl extends BasePaymentService<OrderCashfreeResponse> {
    public OrderCashfreeResponse orderResponse;
    public String headerColor = "#C61D23";
    public String textColor = "#FFFFFF";
    public CashfreePaymentService cashfreeService = null;

    /**
     * Configures the shared PaymentLauncher singleton, so each new instance resets orientation and
     * exit confirmation for later launches.
     */
    public CashfreePayImpl() {
        PaymentLauncher launcher = PaymentLauncher.getInstance();
        launcher.setOrientation(0);
        launcher.setConfirmOnExit(true);
    }

    @Override
    public void init(Activity activity, PayServiceConfig payConfig) {
        this.activity = activity;
        this.callback = payConfig.callback;

        if (activity != null) {
            // toHexString keeps the alpha byte, so an opaque red 0xFFC61D23 becomes "#ffc61d23",
            // not the 6-digit default.
            this.headerColor = "#" + Integer.toHexString(activity.getResources().getColor(PayColors.pay_colorPrimary));
            // -1 is 0xFFFFFFFF, giving "#ffffffff", opaque white.
            this.textColor = "#" + Integer.toHexString(-1);
        }

        PayChannel handler = PayOptionLogic.findPayTypeHandler("cashfree_WAP");
        // If the registered handler is missing or of another type, cashfreeService stays null and
        // CashfreePayOrder.payOption fails with "mPayImpl error".
        if (handler instanceof CashfreePaymentService) {
            this.cashfreeService = (CashfreePaymentService) handler;
        }

    }

    /**
     * Copies only non-empty order fields, so absent values are left out rather than sent blank;
     * orderResponse must be set first or this throws.
     */
    public final void fillParams(Map<String, String> params) {
        if (!TextUtils.isEmpty(this.orderResponse.getAppId())) {
            params.put("appId", this.orderResponse.getAppId());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getOrderId())) {
            params.put("orderId", this.orderResponse.getOrderId());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getOrderAmount())) {
            params.put("orderAmount", this.orderResponse.getOrderAmount());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getCustomerName())) {
            params.put("customerName", this.orderResponse.getCustomerName());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getCustomerPhone())) {
            params.put("customerPhone", this.orderResponse.getCustomerPhone());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getCustomerEmail())) {
            params.put("customerEmail", this.orderResponse.getCustomerEmail());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getNotifyUrl())) {
            params.put("notifyUrl", this.orderResponse.getNotifyUrl());
        }
    }

}
