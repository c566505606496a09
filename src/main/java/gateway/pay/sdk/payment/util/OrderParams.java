/*
 * Fills a sorted form map for order creation from a PayOrder and an optional event info. It also
 * splits a pay-type key at its last underscore into the backend's pay type and SDK type. Every
 * field goes through put, which leaves out empty values, so the form only carries the fields that
 * are set.
 */
package gateway.pay.sdk.payment.util;

import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayOrder;

import org.json.JSONObject;

import java.util.TreeMap;

import gateway.pay.sdk.common.DeviceInfo;
import sdk.pay.core.payment.support.PayEventTracker;

/**
 * The form params of a channel's order creation, and the backend's name of a pay-type key.
 */
public final class OrderParams {

    private OrderParams() {
    }

    /**
     * "cashfree_WAP" → "cashfree": the pay type without its SDK type.
     */
    public static String toPayType(String payTypeKey) {
        // With no underscore the key comes back unchanged, so "cashfree" stays "cashfree".
        if (payTypeKey == null || payTypeKey.lastIndexOf('_') < 0) {
            return payTypeKey;
        }
        // Only the last underscore splits the key, so "a_b_WAP" gives "a_b".
        return payTypeKey.substring(0, payTypeKey.lastIndexOf('_'));
    }

    /**
     * The order's fields, the pay type and SDK type of the key, and where the payer chose to pay.
     */
    public static void buildParams(PayOrder order, PayEventTracker.PayEventInfo info, String payTypeKey,
                                   TreeMap<String, String> params) {
        // These write into the caller's map, so a key already there is replaced only when the
        // order has a non-empty value for it.
        put(params, "m_order_id", order.getmOrderId());
        put(params, "uid", order.getUid());
        put(params, "pay_amount", order.getPayAmount());
        put(params, "callback_url", order.getCallbackUrl());
        put(params, "mid", order.getMid());
        put(params, "checksum", order.getChecksum());
        put(params, "return_url", order.getReturnUrl());
        put(params, "unit", order.getUnit());
        put(params, "phone_number", order.getPhoneNumber());
        put(params, "channel_id", order.getChannelId());
        put(params, "order_name", order.getOrderName());
        put(params, "location", order.getCountry());
        put(params, "user_name", order.getUserName());
        put(params, "email", order.getEmail());
        put(params, "gaid", DeviceInfo.gaid);
        put(params, "pay_type", toPayType(payTypeKey));
        // This is the text after the last underscore: "cashfree_WAP" gives "WAP". When the key has
        // no underscore, lastIndexOf gives -1, so sdk_type becomes the whole key, the same as
        // pay_type.
        put(params, "sdk_type", payTypeKey.substring(payTypeKey.lastIndexOf('_') + 1));
        if (!order.getExtInfo().isEmpty()) {
            // The ext info goes as one JSON object text under a single form key.
            put(params, "ext_info", new JSONObject(order.getExtInfo()).toString());
        }
        // Without event info, pay_option and pay_code are left out of the form.
        if (info != null) {
            put(params, "pay_option", info.getTypeName());
            put(params, "pay_code", info.code);
        }
    }

    private static void put(TreeMap<String, String> params, String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so neither kind reaches the form.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
