/*
 * Sends one analytics event, pay_order_transaction, that describes a placed order. It combines
 * fields from the local PayOrder, the server's order response, the optional event info, and the
 * payment choice carried by the result callback. Nothing is sent when the order, the response or
 * the activity is null. Missing event info or a missing callback leaves those fields as empty
 * strings or nulls.
 */
package app.cashfree.payment;

import android.app.Activity;

import com.brilebex.inpay.cashfree.network.OrderCashfreeResponse;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;

import paygate.sdk.core.pay.analytics.AnalyticsTracker;
import paycore.pay.order.impl.ResultCallback;
import sdk.pay.core.payment.support.PayEventTracker;

public class CashfreeOrderReporter extends PayEventTracker {
    public static void reportOrder(Activity activity, PayOrder payOrder, OrderCashfreeResponse orderResponse, PayEventTracker.PayEventInfo payEventInfo, ResultCallback resultCallback) {
        // The order and the response supply fields for the event below, so both must be present
        // before anything is read from them.
        if (payOrder != null && orderResponse != null) {
            if (activity == null) return;
            // Empty defaults keep the key/value list complete when payEventInfo is null. The level
            // is sent as text, so a level of 3 goes out as "3".
            String typeName = "";
            String orderName = "";
            String orderCode = "";
            String orderLevel = "";
            if (payEventInfo != null) {
                typeName = payEventInfo.getTypeName();
                orderName = payEventInfo.name;
                orderCode = payEventInfo.code;
                orderLevel = String.valueOf(payEventInfo.level);
            }

            PaymentOption paymentOption = null;
            String bankCode = null;
            // With no callback, getPayType receives a null option and a null code, and PayOrder
            // decides the channel text from those.
            if (resultCallback != null) {
                paymentOption = resultCallback.paymentOption;
                bankCode = resultCallback.paymentCode;
            }

            // After the event name and the uid, the arguments alternate key, value. The uid is
            // passed both as the call's own argument and under the uid key.
            AnalyticsTracker.getInstance().track(activity, "pay_order_transaction",
                    payOrder.getUid(),
                    "game_pay_mid",
                    payOrder.getMid(),
                    "m_order_id",
                    payOrder.getmOrderId(),
                    "order_id",
                    orderResponse.getOrderId(),
                    "uid",
                    payOrder.getUid(),
                    "pay_channel",
                    payOrder.getPayType(paymentOption, bankCode),
                    "phone",
                    orderResponse.getCustomerPhone(),
                    "pay_sdk_anm",
                    "pay_sdk",
                    "pay_type_name",
                    typeName,
                    "pay_order_name",
                    orderName,
                    "pay_order_code",
                    orderCode,
                    "pay_order_level",
                    orderLevel
            );
        }
    }
}
