/*
 * Runs a PayU payment for one order in three steps that must come in this order. placeOrder sends
 * a create-order request to the backend; when the response passes its checks, it creates a
 * PayUServiceImpl once and hands it the response. paySimple then has that service launch the PayU
 * flow and, when an order and response are stored, sends a pay_order_transaction analytics event.
 * onActivityResult forwards the flow's result extras to the server and maps the transaction status
 * to success, cancel or an error on the pay callback. Web, UPI, card and option payments are
 * refused with error code 6.
 */
package k0.a.a.payu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brilebex.inpay.payu.network.OrderPayuResponse;
import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.core.response.h;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;

import kotlin.jvm.internal.Intrinsics;

import paygate.sdk.channel.payu.order.PayUOrderTask;
import sdk.util.Logger;
import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;
import paygate.sdk.core.pay.analytics.AnalyticsTracker;
import app.pay.request.SendTranParamRequest;
import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.PayManager;
import app.pay.core.api.service.PayServiceConfig;
import app.pay.core.api.service.order.BasePayOrder;
import paycore.pay.order.impl.ResultCallback;
import gateway.pay.sdk.payment.util.OrderParams;
import sdk.pay.core.payment.support.PayEventTracker;

import p.paysdk.PayService;

public final class PayUPaymentImpl extends BasePayOrder {

    /**
     * Created on the first order response that passes every check and reused afterwards. Until
     * then it is null, which makes paySimple report code 6.
     */
    public PayUServiceImpl payuService;
    /**
     * Assigned from every create-order response before it is checked, so it can hold a failed or
     * null response. paySimple sends analytics only when this and payOrder are set.
     */
    public OrderPayuResponse payuResponse;
    /**
     * Set on every placeOrder call, even to null. The order listener reads this field when the
     * response arrives, not the argument.
     */
    public PayOrder payOrder;

    public PayUPaymentImpl(Activity activity, PayCallback callback) {
        super(activity, callback);
    }

    @Override
    public void placeOrder(PayOrder payOrder, ResultCallback resultCallback) {
        this.payOrder=payOrder;
        // A null order ends the call without any request or callback.
        if (payOrder!=null){
            // The channel name payu_WAP matches PayUProvider.getPayType and the channel passed to
            // buildParams below.
            payOrder.setPayType("payu_WAP");
            payOrder.setSdkType("WAP");
            // The activity is captured here, so the service created in the listener uses this
            // activity even if release clears the field in between.
            Activity activity=this.activity;
            PayEventTracker.PayEventInfo info= PayEventTracker.PayEventInfo.from(resultCallback);
            // Checks the create-order response in this order: it exists and succeeded, its uid is
            // set, the order's uid is set, and the two match. Only then is the service set up and
            // the request's onSuccess called.
            ResponseCallback orderListener= new ResponseCallback(){
                @Override
                public void onSuccess(Object result, Object data, boolean fromCache) {
                    OrderPayuResponse response = (OrderPayuResponse) result;
                    payuResponse = response;
                    String error = null;
                    if (response != null) {
                        // mid and uid in the response are overwritten with the order's values
                        // before any check, so a null order leaves both null.
                        response.setMid(PayUPaymentImpl.this.payOrder != null ? PayUPaymentImpl.this.payOrder.getMid() : null);
                    }
                    if (response != null) {
                        response.setUid(PayUPaymentImpl.this.payOrder != null ? PayUPaymentImpl.this.payOrder.getUid() : null);
                    }
                    boolean isFail = true;
                    // Worked cases: a null response gives code 5 with the generic text. isSuc
                    // false with isOrderError and the message "limit" gives code 8 and "limit".
                    // isSuc false with an empty message gives code 5 with the generic text.
                    if (response == null) {
                        notifyError(5, "PayUOrderImpl: server error, try it later.");
                    } else if (!response.isSuc()) {
                        String msg = response.getMsg();
                        if (response.isOrderError() && !TextUtils.isEmpty(msg)) {
                            notifyError(8, msg);
                        } else if (TextUtils.isEmpty(msg)) {
                            notifyError(5, "PayUOrderImpl: server error, try it later.");
                        } else {
                            notifyError(5, msg);
                        }
                    } else if (TextUtils.isEmpty(response.getUid())) {
                        // Because the uid was copied from the order above, an empty order uid
                        // already ends here with code 5, before the order check below.
                        notifyError(5, "PayUOrderImpl: The uid of the OrderPayuResponse is empty.");
                    } else if (PayUPaymentImpl.this.payOrder == null || TextUtils.isEmpty(PayUPaymentImpl.this.payOrder.getUid())) {
                        notifyError(6, "PayUOrderImpl: the PayOrder obj uid is empty.");
                    } else if (!Intrinsics.areEqual(response.getUid(), PayUPaymentImpl.this.payOrder != null ? PayUPaymentImpl.this.payOrder.getUid() : error)) {
                        notifyError(6, "PayUOrderImpl: The uid of the PayOrder not equal response's uid.");
                    } else {
                        isFail = false;
                    }
                    if (!isFail) {
                        // The config is built with setEnabled false and this order's pay callback,
                        // and init gives the service its activity. Later successful responses
                        // reuse the same service object.
                        if (payuService == null) {
                            PayServiceConfig config = new PayServiceConfig();
                            PayServiceConfig.setEnabled(config, false);
                            config.callback = callback;
                            payuService = new PayUServiceImpl();
                            payuService.init(activity, config);
                        }
                        PayUServiceImpl payuServiceImpl = payuService;
                        if (payuServiceImpl == null) {
                            notifyError(6, "PayUOrderImpl: the payImpl obj is null");
                        } else if (PayUPaymentImpl.this.payOrder == null) {
                            notifyError(6, "PayUOrderImpl: the PayOrder obj is null");
                        } else {
                            if (response != null) {
                                // The service reads this response in startPayment, and paySimple
                                // refuses to launch while it is null.
                                payuServiceImpl.orderResponse = response;
                            }
                            // Only reached after every check passed, so onSuccess tells the caller
                            // that paySimple now has a service and an order response.
                            if (resultCallback != null) {
                                resultCallback.onSuccess();
                            }
                        }
                    }
                }

                // Errors are passed on with their message, or with the generic text when it is
                // empty.
                @Override
                public void onFailure(Exception e, Object data) {
                    String msg = e != null ? e.getMessage() : null;
                    if (!TextUtils.isEmpty(msg)) {
                        notifyError(5, e != null ? e.getMessage() : null);
                    } else {
                        notifyError(5, "PayUOrderImpl: server error, try it later.");
                    }
                }
            };
            // Same request shape as PaytmWapRequest.create, but with payu_WAP as the channel and
            // PayUOrderTask as the task. The listener above receives its outcome.
            ServiceRequest request = new ServiceRequest<OrderPayuResponse>();
            if (PayService.getInstance().isDebugMode()) {
                request.baseUrl = BackendTask.BASE_URL_DEBUG;
                request.path = BackendTask.TASK_PAY_ORDER;
            } else {
                request.baseUrl = BackendTask.BASE_URL;
                request.path = BackendTask.TASK_PAY_ORDER;
            }
            request.callback = orderListener;
            // TreeMap keeps the parameters sorted by key.
            TreeMap<String, String> parameter = new TreeMap<String, String>();
            OrderParams.buildParams(payOrder, info, "payu_WAP", parameter);
            request.params = parameter;
            request.debug = PayService.getInstance().isDebugMode();
            new PayUOrderTask(activity, request, BackendTask.TASK_PAY_ORDER).execute();
        }
    }

    @Override
    public void release() {
        // The service is released but the field keeps the object, so a later successful order
        // reuses it without calling init again. payuResponse and payOrder are kept as well.
        activity=null;
        if (payuService!=null){
            payuService.release();
        }
    }

    @Override
    public void paySimple(ResultCallback.SimplePayRequest simpleRequest) {

        // Before starting, checks that the service has an order response and an activity. Each
        // failure goes to the pay callback and to onFail. The callback is cast to
        // PayManager.ErrorCallback, so it must implement that interface.
        if (payuService != null) {
            if (payuService.orderResponse == null) {
                PayCallback callback = payuService.callback;
                if (callback != null) {
                    PayError error = new PayError(6,"PayUServiceImpl. err orderResponse is null.");
                    ((PayManager.ErrorCallback)callback).onError(error);
                }
                if (simpleRequest != null) {
                    simpleRequest.onFail("PayUServiceImpl. err orderResponse is null.");
                }
            } else if (payuService.activity == null) {
                PayCallback callback = payuService.callback;
                if (callback != null) {
                    PayError error = new PayError(6,"PayUServiceImpl. err mActivity is null.");
                    ((PayManager.ErrorCallback)callback).onError(error);
                }
                if (simpleRequest != null) {
                    simpleRequest.onFail("PayUServiceImpl. err mActivity is null.");
                }
            } else {
                // startPayment catches its own exceptions and returns normally, so onLaunched
                // follows even after it has called onFail.
                payuService.startPayment(simpleRequest);
                if (simpleRequest != null) {
                    simpleRequest.onLaunched();
                }
            }
            // The analytics event is sent after every branch above, including the failure ones,
            // whenever an order and a response are stored.
            if (payOrder == null || payuResponse == null) {
                return;
            }
            // this.activity is null after release, and that null is handed to track.
            Activity activity=this.activity;
            PayOrder order=payOrder;
            OrderPayuResponse response=payuResponse;
            // Event info here comes from the simple request, not from the callback that placed the
            // order.
            PayEventTracker.PayEventInfo info= PayEventTracker.PayEventInfo.from(simpleRequest);
            String payTypeName = "";
            String payName = "";
            String payCode = "";
            String payLevel = "";
            if (info != null) {
                payTypeName = info.getTypeName();
                payName = info.name;
                payCode = info.code;
                payLevel = String.valueOf(info.level);
            }
            PaymentOption paymentOption = null;
            String payType=null;
            if (simpleRequest!=null){
                paymentOption=simpleRequest.paymentOption;
                payType=simpleRequest.paymentCode;
            }
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            // Same event as PaytmTransactionReporter but without the phone field. pay_channel is
            // chosen by the order from the request's option and code.
            tracker.track(activity, "pay_order_transaction"
                    , order.getUid()
                    , "game_pay_mid", order.getMid()
                    , "m_order_id", order.getmOrderId()
                    , "order_id", response.getOrderId()
                    , "uid", order.getUid()
                    , "pay_channel", order.getPayType(paymentOption,payType)
                    , "pay_sdk_anm", "pay_sdk"
                    , "pay_type_name", payTypeName
                    , "pay_order_name", payName
                    , "pay_order_code", payCode
                    , "pay_order_level", payLevel);
        } else {
            // Reached when paySimple runs before any order response has passed its checks.
            notifyError(6, "PayUOrderImpl the PayImpl obj is null");
        }
    }

    /**
     * This and the three unsupported pay methods below ignore their request object and only report
     * code 6 through notifyError.
     */
    @Override
    public void payWeb(ResultCallback.WebPayRequest webRequest) {
        notifyError(6, "PayOrderImpl the PayU not support webPay");
    }

    @Override
    public void payUpi(ResultCallback.UpiPayRequest upiRequest) {
        notifyError(6, "PayOrderImpl the PayU not support upi");
    }

    @Override
    public void payCard(ResultCallback.CardPayRequest cardRequest) {
        notifyError(6, "PayOrderImpl the PayU not support card");
    }

    @Override
    public void payOption(ResultCallback.OptionPayRequest optionRequest) {
        notifyError(6, "PayOrderImpl the PayU not support option");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are only logged, so every activity result reaching this order
        // is handled as a PayU result.
        PayUServiceImpl payuServiceImpl = payuService;
        if (payuServiceImpl == null) {
            // Without a service there is nothing to forward or report, and the result is dropped
            // silently.
            return;
        }
        Logger.debug(PayUServiceImpl.LOG, "pay result requestCode: " + requestCode + " , resultCode: " + resultCode + " .");
        // The transaction response is read once and used both for forwarding and for the status
        // handling below.
        TransactionResponse transactionResponse = data == null ? null : (TransactionResponse) data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
        // Forward all result extras of the PayU flow to the server.
        if (payuServiceImpl.orderResponse != null && payuServiceImpl.activity != null) {
            // LinkedHashMap keeps the extras in the bundle's iteration order. The transaction
            // response goes as its PayU response; for the others getString with a default stores
            // an empty string for extras that are missing, null or not strings.
            HashMap<String, String> resultParams = new LinkedHashMap<>();
            Bundle extras = data != null ? data.getExtras() : null;
            Set<String> keys = extras != null ? extras.keySet() : null;
            if (keys != null) {
                for (String key : keys) {
                    resultParams.put(key, transactionResponse != null && PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE.equals(key)
                            ? transactionResponse.getPayuResponse() : extras.getString(key, ""));
                }
            }
            OrderPayuResponse orderResponse = payuServiceImpl.orderResponse;
            // The upload sends the mid and order id from the stored order response. Its reply is
            // only logged by PayUTranParamListener, and the status handling below runs whether or
            // not anything was sent.
            SendTranParamRequest.create(payuServiceImpl.activity, orderResponse != null ? orderResponse.getMid() : null,
                    orderResponse != null ? orderResponse.getOrderId() : null, resultParams, new PayUTranParamListener()).execute();
        }
        // Results are checked in this order: first a transaction response with a PayU response,
        // then an error in the result model, then a generic code 7 error.
        ResultModel resultModel = data == null ? null : (ResultModel) data.getParcelableExtra("result");
        if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
            Logger.debug(PayUServiceImpl.LOG, "status: " + transactionResponse.getTransactionStatus() + ", msg:" + transactionResponse.getMessage());
            TransactionResponse.b transactionStatus = transactionResponse.getTransactionStatus();
            if (transactionStatus != null) {
                // SUCCESSFUL and CANCELLED end the method after calling onSuccess or onCancel.
                // Every other status, or a null status, falls through to a code 4 error holding
                // the status and message.
                switch (transactionStatus) {
                    case SUCCESSFUL:
                        ((PayManager.ErrorCallback) payuServiceImpl.callback).onSuccess();
                        return;
                    case CANCELLED:
                        ((PayManager.ErrorCallback) payuServiceImpl.callback).onCancel();
                        return;
                    default:
                        break;
                }
            }
            payuServiceImpl.notifyError("PayUServiceImpl: callback Status:" + transactionResponse.getTransactionStatus() + " Msg: "
                    + transactionResponse.getMessage(), 4);
        } else if (resultModel != null && resultModel.getError() != null) {
            // The error from the result model is reported with code 4.
            h error = resultModel.getError();
            payuServiceImpl.notifyError("PayUServiceImpl: callback msg " + error.a(), 4);
        } else {
            // When there is neither a transaction response nor a result model error, the callback,
            // if set, gets PayError code 7 directly rather than through notifyError.
            PayCallback callback = payuServiceImpl.callback;
            if (callback != null) {
                PayError error = new PayError(7, "PayUServiceImpl: callback PayUResponse error.");
                ((PayManager.ErrorCallback) callback).onError(error);
            }
        }
    }

}
