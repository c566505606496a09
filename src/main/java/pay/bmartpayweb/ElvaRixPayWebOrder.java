/*
 * placeOrder tags the order with the web pay type and sends it to the order endpoint through
 * BMartPayOrderTask. On a reply it checks success, the stored order and that order's uid, then
 * hands the response and order to a service object and calls resultCallback.onSuccess. payWeb must
 * follow that success, because it reads only the service's fields. It reports each failure both to
 * the service's PayCallback, cast to ErrorCallback, and to the request's onFail; otherwise it
 * points the request's web view at jumpUrl. notifyError uses 5 for server failures, 8 for order
 * errors that carry a message and 6 for missing local state.
 */
package pay.bmartpayweb;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.webpay.bmartpayweb.network.OrderElvaRixPayWebResponse;

import java.util.TreeMap;

import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;
import paygate.sdk.core.pay.analytics.AnalyticsTracker;
import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.PayManager.ErrorCallback;
import app.pay.core.api.service.PayServiceConfig;
import app.pay.core.api.service.order.BasePayOrder;
import paycore.pay.order.impl.ResultCallback;
import paycore.pay.order.impl.ResultCallback.CardPayRequest;
import paycore.pay.order.impl.ResultCallback.OptionPayRequest;
import paycore.pay.order.impl.ResultCallback.SimplePayRequest;
import paycore.pay.order.impl.ResultCallback.UpiPayRequest;
import paycore.pay.order.impl.ResultCallback.WebPayRequest;
import gateway.pay.sdk.payment.util.OrderParams;
import sdk.pay.core.payment.support.PayEventTracker;
import sdk.pay.core.payment.support.PayEventTracker.PayEventInfo;
import pay.kit.web.bmartpayweb.order.BMartPayOrderTask;

import p.paysdk.PayService;

/**
 * placeOrder() asks the server for an order and stores the response in a lazily created
 * ElvaRixPayWebService. payWeb() then loads the response's jumpUrl into the caller's web view. Every
 * other payment mode fails with code 6.
 */
public final class ElvaRixPayWebOrder extends BasePayOrder {
    /**
     * Last order given to placeOrder; the response callback and payWeb's analytics both read this
     * field rather than a captured copy.
     */
    public PayOrder payOrder;
    /**
     * Null until the first response passes every check, then reused; while null, payWeb fails with
     * code 6.
     */
    public ElvaRixPayWebService payService;
    /**
     * Last response received, whether it succeeded or not; payWeb's analytics event reads it.
     */
    public OrderElvaRixPayWebResponse orderResponse;

    public ElvaRixPayWebOrder(Activity activity, PayCallback payCallback) {
        super(activity, payCallback);
    }

    @Override
    public void placeOrder(PayOrder payOrder, ResultCallback resultCallback) {
        // Stored before the null check, so after placeOrder(null) the field is null and payWeb skips its
        // analytics event.
        this.payOrder = payOrder;
        if (payOrder != null) {
            payOrder.setPayType("bmartpay_WEB");
            payOrder.setSdkType("WEB");
            Activity activity = this.activity;
            // Event info comes from the result callback and only feeds the request parameters
            // built below.
            PayEventInfo eventInfo = PayEventInfo.from(resultCallback);
            ResponseCallback listener = new ResponseCallback() {
                @Override
                public void onSuccess(Object response, Object extra, boolean fromCache) {
                    OrderElvaRixPayWebResponse orderResponse = (OrderElvaRixPayWebResponse) response;
                    // Stored before any check, so a failed response still replaces the response an
                    // earlier success left here.
                    ElvaRixPayWebOrder.this.orderResponse = orderResponse;
                    boolean isError = false;
                    if (orderResponse != null) {
                        // Reads the field when the callback runs, so a later placeOrder() call's order
                        // replaces the one that started this request.
                        orderResponse.setMid(ElvaRixPayWebOrder.this.payOrder != null ? ElvaRixPayWebOrder.this.payOrder.getMid() : null);
                    }
                    // Example: isSuc false, isOrderError true and msg "x" gives code 8 with "x";
                    // the same reply with an empty msg falls through to code 5 with the default
                    // text.
                    if (orderResponse == null) {
                        notifyError(5, "ElvaRixPayWebOrderImpl: server error, try it later.");
                        isError = true;
                    } else if (!orderResponse.isSuc()) {
                        String msg = orderResponse.getMsg();
                        if (orderResponse.isOrderError() && !TextUtils.isEmpty(msg)) {
                            notifyError(8, msg);
                        } else if (!TextUtils.isEmpty(msg)) {
                            notifyError(5, msg);
                        } else {
                            notifyError(5, "ElvaRixPayWebOrderImpl: server error, try it later.");
                        }
                        isError = true;
                    } else {
                        // These checks run only on a successful reply; an order without a uid is
                        // refused even though the server accepted it.
                        if (ElvaRixPayWebOrder.this.payOrder == null) {
                            notifyError(6, "ElvaRixPayWebOrderImpl: the PayOrder obj is null.");
                            isError = true;
                        } else if (TextUtils.isEmpty(ElvaRixPayWebOrder.this.payOrder.getUid())) {
                            notifyError(6, "ElvaRixPayWebOrderImpl: the PayOrder's uid is empty.");
                            isError = true;
                        }
                    }
                    if (!isError) {
                        // Built once per order object, with this order's callback and the config
                        // flag set false before init; later successful replies reuse it and only
                        // swap its response and order.
                        if (payService == null) {
                            PayServiceConfig config = new PayServiceConfig();
                            PayServiceConfig.setEnabled(config, false);
                            config.callback = callback;
                            payService = new ElvaRixPayWebService();
                            payService.init(ElvaRixPayWebOrder.this.activity, config);
                        }

                        if (payService == null) {
                            notifyError(6, "ElvaRixPayWebOrderImpl: the payImpl obj is null.");
                        } else {
                            // Sets the response object to PayService preparing for pay method call.
                            if (orderResponse != null) {
                                payService.response = orderResponse;
                            }
                            if (payService != null) {
                                payService.payOrder = ElvaRixPayWebOrder.this.payOrder;
                            }
                            // resultCallback may be null; success is then signalled to no one, but
                            // the service is still ready for payWeb.
                            if (resultCallback != null) {
                                resultCallback.onSuccess();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Exception e, Object extra) {
                    // Uses the default server-error text when the exception or its message is null
                    // or empty.
                    String msg = e != null ? e.getMessage() : null;
                    notifyError(5, TextUtils.isEmpty(msg) ? "ElvaRixPayWebOrderImpl: server error, try it later." : msg);
                }
            };
            // Both branches below use ORDER_PATH; only the host differs between debug and release
            // mode.
            ServiceRequest request = new ServiceRequest<>();
            // The native layer decides between the test and the release host.
            if (PayService.getInstance().isDebugMode()) {
                request.baseUrl = BackendTask.TEST_HOST;
                request.path = BackendTask.ORDER_PATH;
            } else {
                request.baseUrl = BackendTask.RELEASE_HOST;
                request.path = BackendTask.ORDER_PATH;
            }
            request.callback = listener;
            // TreeMap keeps the parameters sorted by key, so buildParams' entries are always
            // iterated in the same order.
            TreeMap<String, String> params = new TreeMap<>();
            OrderParams.buildParams(payOrder, eventInfo, "bmartpay_WEB", params);
            request.params = params;
            request.debug = PayService.getInstance().isDebugMode();
            // Results reach listener through request.callback, set above; placeOrder itself
            // reports nothing about the outcome.
            new BMartPayOrderTask(activity, request, BackendTask.ORDER_PATH).execute();
        }
    }


    @Override
    public void paySimple(SimplePayRequest payRequest) {
        notifyError(6, "ElvaRixPayWebOrderImpl the ElvaRixPay Web not support simple pay");
    }

    @Override
    public void payWeb(WebPayRequest webRequest) {
        // Checks run in this order: response, service activity, web view, jumpUrl. The first
        // failure is reported and the later checks are skipped.
        if (payService != null) {
            OrderElvaRixPayWebResponse serviceResponse = payService.response;
            if (serviceResponse == null) {
                PayCallback callback = payService.callback;
                if (callback != null) {
                    ((ErrorCallback) callback).onError(new PayError(6, "ElvaRixPayWebServiceImpl: err orderResponse is null"));
                }
                if (webRequest != null) {
                    webRequest.onFail("ElvaRixPayWebServiceImpl: err orderResponse is null");
                }
            } else {
                if (payService.activity == null) {
                    PayCallback callback = payService.callback;
                    if (callback != null) {
                        ((ErrorCallback) callback).onError(new PayError(6, "ElvaRixPayWebServiceImpl: err mActivity is null"));
                    }
                    if (webRequest != null) {
                        webRequest.onFail("ElvaRixPayWebServiceImpl: err mActivity is null");
                    }
                } else if ((webRequest != null ? webRequest.preAgentWeb : null) == null) {
                    PayCallback callback = payService.callback;
                    if (callback != null) {
                        ((ErrorCallback) callback).onError(new PayError(6, "ElvaRixPayWebServiceImpl: err webview is null."));
                    }
                    if (webRequest != null) {
                        webRequest.onFail("ElvaRixPayWebServiceImpl: err webview is null.");
                    }
                } else {
                    String jumpUrl = payService.response != null ? payService.response.getJumpUrl() : null;
                    if (TextUtils.isEmpty(jumpUrl)) {
                        PayCallback callback = payService.callback;
                        if (callback != null) {
                            ((ErrorCallback) callback).onError(new PayError(6, "ElvaRixPayWebServiceImpl: err jumpUrl is null or empty."));
                        }
                        // webRequest is non-null here, because the web-view check above passed.
                        webRequest.onFail("ElvaRixPayWebServiceImpl: err jumpUrl is null or empty.");
                    } else {
                        webRequest.preAgentWeb.go(payService.response != null ? payService.response.getJumpUrl() : null);
                        // The launch event uses the service's activity and order, which placeOrder
                        // copied from this object's order on success.
                        PayEventTracker.track(payService.activity, payService.payOrder, "pay_web_launch", PayEventInfo.from(webRequest), webRequest);
                        webRequest.onLaunched();
                    }
                }
            }
            // Runs after every outcome of the checks above, failures included, as long as this
            // object holds both an order and a response.
            if (payOrder != null && orderResponse != null) {
                Activity activity = this.activity;
                PayEventInfo eventInfo = PayEventInfo.from(webRequest);
                // Without event info, type name, name, code and level are all empty strings; with
                // it, level is its number as text, so level 2 becomes "2".
                String typeName = "";
                String name;
                String code;
                String level;
                if (eventInfo != null) {
                    typeName = eventInfo.getTypeName();
                    name = eventInfo.name;
                    code = eventInfo.code;
                    level = String.valueOf(eventInfo.level);
                } else {
                    level = "";
                    name = "";
                    code = "";
                }
                PaymentOption option = null;
                String extra;
                // With no request, option and extra stay null and are passed to getPayType that
                // way when it derives the pay_channel value.
                if (webRequest != null) {
                    option = webRequest.paymentOption;
                    extra = webRequest.paymentCode;
                } else {
                    extra = null;
                }
                // After the event name and the uid, the arguments are key-value pairs; the uid is
                // sent again under the key "uid".
                AnalyticsTracker.getInstance().track(activity, "pay_order_transaction", payOrder.getUid(),
                        "game_pay_mid", payOrder.getMid(), "m_order_id", payOrder.getmOrderId(),
                        "order_id", orderResponse.getOrderId(), "uid", payOrder.getUid(),
                        "pay_channel", payOrder.getPayType(option, extra), "pay_sdk_anm", "pay_sdk",
                        "pay_type_name", typeName, "pay_order_name", name, "pay_order_code", code,
                        "pay_order_level", level);
            }
        } else {
            // payService is set only by a successful order response in placeOrder(), so a payWeb call
            // before that ends here.
            notifyError(6, "ElvaRixPayWebOrderImpl: the PayServiceImpl obj is null");
        }
    }

    @Override
    public void payUpi(UpiPayRequest upiRequest) {
        notifyError(6, "ElvaRixPayWebOrderImpl the ElvaRixPay Web not support upi");
    }

    @Override
    public void payCard(CardPayRequest cardRequest) {
        notifyError(6, "ElvaRixPayWebOrderImpl the ElvaRixPay Web not support card");
    }

    @Override
    public void payOption(OptionPayRequest request) {
        notifyError(6, "ElvaRixPayWebOrderImpl the ElvaRixPay Web not support option");
    }

    /**
     * Activity results are ignored; this class reports outcomes only through notifyError, the
     * result callback and the web request callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
