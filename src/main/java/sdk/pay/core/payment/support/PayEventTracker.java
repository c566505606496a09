/*
 * Each tracking call becomes a flat JSON object holding the event name and alternating key/value
 * strings. report wraps that object with a fresh random log id and the send time, then sends it as
 * a log report request and ignores the reply. The named methods only fix event names and keys, so
 * the logged vocabulary lives in one place. A value passed as null drops its key, because
 * org.json's put removes the mapping when the value is null.
 */
package sdk.pay.core.payment.support;

import android.app.Activity;
import android.content.Context;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.network.response.LogReportResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import app.pay.request.LogReportRequest;
import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.payment.log.LogData;
import p.paysdk.PayService;
import paycore.pay.order.impl.ResultCallback;

/**
 * The pay SDK's events: each goes to the log backend as a JSON log.
 */
public class PayEventTracker {

    /**
     * The constant names are sent as text through name(), so renaming a constant changes what the
     * backend receives.
     */
    public enum Entry {WALLETS, CARD, UPI, NET_BANKING}

    /**
     * Logged through name() like Entry, so a renamed constant changes the logged page value.
     */
    public enum Page {SAVED_CARD, NEW_CARD, CARD_OPTIONS, ADD_CARD, NET_BANKING}

    public static void reportPayBtnClick(Activity activity, String mid, String uid) {
        report(activity, "pay_btn_click", "mid", mid, "uid", uid);
    }

    public static void reportPaySucIssued(Activity activity, String mid, String uid, String mOrderId) {
        report(activity, "pay_suc_issued", "mid", mid, "uid", uid, "m_order_id", mOrderId);
    }

    public static void trackEnter(Activity activity, PayOrder order) {
        // With a null order, the event goes out without an m_order_id key.
        report(activity, "pay_native_enter", "m_order_id", order == null ? null : order.getmOrderId());
    }

    public static void trackExit(Activity activity, PayOrder order) {
        report(activity, "pay_native_exit", "m_order_id", order == null ? null : order.getmOrderId());
    }

    public static void trackEntry(Activity activity, String orderId, Entry entry) {
        // entry must not be null, because name() is called on it directly.
        report(activity, "pay_native_entry", "m_order_id", orderId, "entry", entry.name());
    }

    public static void trackClick(Activity activity, String orderId, Page page) {
        report(activity, "pay_page_click", "m_order_id", orderId, "page", page.name());
    }

    /**
     * Back was pressed on a pay screen.
     */
    public static void trackBack(Activity activity, String orderId, Page page) {
        report(activity, "pay_page_back", "m_order_id", orderId, "page", page.name());
    }

    /**
     * A pay screen was shown.
     */
    public static void trackShow(Activity activity, String orderId, Page page) {
        report(activity, "pay_page_show", "m_order_id", orderId, "page", page.name());
    }

    public static void track(Activity activity, PayOrder order, String event, PayEventInfo info,
                             ResultCallback.WebPayRequest request) {
        // order and info may each be null, and their keys are then left out of the JSON; pay_type
        // is whatever getPayType returns.
        report(activity, event, "m_order_id", order == null ? null : order.getmOrderId(),
                "pay_type", order == null ? null : order.getPayType(), "pay_option",
                info == null ? null : info.getTypeName(), "pay_code", info == null ? null : info.code);
    }

    /**
     * Sends the event with its key/value pairs.
     */
    public static void report(final Context context, String event, String... keyValues) {
        // A context is needed to build the request, so without one the event is dropped silently.
        if (context == null) {
            return;
        }
        // Each event gets a new id, sent as log_id alongside the JSON.
        final String id = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            // Arguments are read two at a time, and an odd trailing key has no value and is
            // skipped: ("a", "1", "b") logs only a=1.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // If the JSON cannot be built, nothing is sent.
            return;
        }
        // log_data carries the whole event as one JSON string, and request_time is the send time
        // in epoch milliseconds.
        LogData data = new LogData().put("log_data", json.toString()).put("log_id", id)
                .put("request_time", String.valueOf(System.currentTimeMillis()));
        // The service's debug mode is read on every call, so a change applies to the next event.
        LogReportRequest.create(context, data, event, PayService.getInstance().isDebugMode(),
                new ResponseCallback<LogReportResponse>() {
                    // Both outcomes are ignored, so a lost report is never retried and never
                    // reaches the caller.
                    @Override
                    public void onSuccess(LogReportResponse result, Object extra, boolean fromCache) {
                    }

                    @Override
                    public void onFailure(Exception e, Object extra) {
                    }
                }).execute();
    }

    /**
     * What a pay request paid: the option's type, the name and code chosen, and where.
     */
    public static class PayEventInfo {
        public PaymentOption type;
        public String name;
        public String code;
        public int level;

        public enum Source {HOME, BANK_LIST}

        /**
         * A null request gives an info with null fields and level 0.
         */
        public static PayEventInfo from(ResultCallback request) {
            PayEventInfo info = new PayEventInfo();
            if (request != null) {
                info.type = request.paymentOption;
                info.code = request.paymentCode;
                // Only option requests carry a display name, so for other requests name is the
                // payment code.
                info.name = request instanceof ResultCallback.OptionPayRequest
                        ? ((ResultCallback.OptionPayRequest) request).name : request.paymentCode;
                // level is the source's position in its enum, or -1 without a source; the first
                // declared constant gives 0.
                info.level = request.source == null ? -1 : request.source.ordinal();
            }
            return info;
        }

        /**
         * Tolerates a null type, so track can log pay_option without checking first.
         */
        public String getTypeName() {
            return type == null ? null : type.getName();
        }
    }
}
