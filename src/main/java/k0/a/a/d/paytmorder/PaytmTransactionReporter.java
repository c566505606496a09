/*
 * Reports a Paytm order transaction to AnalyticsTracker as one event. The event is built from the
 * order, the create-order response, the event info and the chosen payment option. The class adds
 * only this static helper to PayEventTracker.
 */
package k0.a.a.d.paytmorder;

import android.app.Activity;

import com.brilebex.inpay.paytm.network.OrderPaytmResponse;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;

import paygate.sdk.core.pay.analytics.AnalyticsTracker;
import paycore.pay.order.impl.ResultCallback;
import sdk.pay.core.payment.support.PayEventTracker;

public class PaytmTransactionReporter extends PayEventTracker {


    /**
     * Sends one pay_order_transaction analytics event. Does nothing when the activity, order or
     * response is null. A null eventInfo leaves the four order fields as empty strings. A
     * null resultCallback passes a null option and type to getPayType.
     */
    public static void reportTransaction(Activity activity, PayOrder payOrder, OrderPaytmResponse response, PayEventTracker.PayEventInfo eventInfo,ResultCallback resultCallback) {
        if (payOrder == null || response == null||activity==null) {
            return;
        }
        String typeName = "";
        String name = "";
        String code = "";
        String level = "";
        if (eventInfo != null) {
            typeName = eventInfo.getTypeName();
            name = eventInfo.name;
            code = eventInfo.code;
            level = String.valueOf(eventInfo.level);
        }
        PaymentOption paymentOption=null;
        String payType=null;
        if (resultCallback != null) {
            // The channel is worked out by the order from the chosen option and payment code, not
            // from the Paytm response.
            paymentOption=resultCallback.paymentOption;
            payType=resultCallback.paymentCode;
        }
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // track gets the event name and the order's uid, then alternating key and value pairs.
        // Here phone comes from the response, and pay_sdk_anm is always the literal pay_sdk.
        tracker.track(activity, "pay_order_transaction"
                , payOrder.getUid()
                , "game_pay_mid", payOrder.getMid()
                , "m_order_id", payOrder.getmOrderId()
                , "order_id", response.getOrderId()
                , "uid", payOrder.getUid()
                , "pay_channel", payOrder.getPayType(paymentOption,payType)
                ,"phone",response.getMobileNo()
                , "pay_sdk_anm", "pay_sdk"
                , "pay_type_name", typeName
                , "pay_order_name", name
                , "pay_order_code", code
                , "pay_order_level", level);
    }

}
