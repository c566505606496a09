/*
 * Runs one order through the Paytm native SDK. placeOrder asks the backend for an order, validates
 * the reply and its uid against the local PayOrder, and creates a PaytmServiceImpl if none exists.
 * It then either completes at once or first fetches the payment methods over Volley. The pay
 * methods start a simple, UPI or wallet transaction on that service and report it to analytics.
 * onActivityResult turns the intent the SDK returns into success, pending, cancel or error
 * callbacks, and release clears the activity so that late replies are dropped.
 */
package app.paytm.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.brilebex.inpay.paytm.network.CJPayMethodResponse;
import com.brilebex.inpay.paytm.network.OrderPaytmResponse;
import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.model.PaytmResponse;

import java.util.HashMap;

import k0.a.a.d.paytm.PaytmWapRequest;
import k0.a.a.d.paytmorder.PaytmOrderBuilder;
import k0.a.a.d.paytmorder.PaytmTransactionReporter;
import sdk.util.Logger;
import gateway.pay.sdk.network.ResponseCallback;
import app.pay.core.api.service.PayManager.ErrorCallback;
import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.PayServiceConfig;
import app.pay.core.api.service.order.BasePayOrder;
import paycore.pay.order.impl.ResultCallback;
import sdk.core.data.JsonUtils;
import sdk.pay.core.payment.support.PayEventTracker;

import net.one97.paytm.nativesdk.Gtm.NativeSdkGtmLoader;
import net.one97.paytm.nativesdk.NetworkHandler.VolleyPostRequest;
import net.one97.paytm.nativesdk.NetworkHandler.VolleyRequestQueue;
import net.one97.paytm.nativesdk.PaytmSDK;
import net.one97.paytm.nativesdk.Utils.Server;
import net.one97.paytm.nativesdk.common.Constants.SDKConstants;
import net.one97.paytm.nativesdk.dataSource.models.UpiIntentRequestModel;
import net.one97.paytm.nativesdk.instruments.upicollect.models.UpiOptionsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p.paysdk.PaySdk;
import p.paysdk.PayService;

public class PaytmOrderImpl extends BasePayOrder
{
    /**
     * Shared with the fetch listeners, so their log lines carry the same tag.
     */
    public static final Logger.LogTag LOG_TAG = new Logger.LogTag("PaytmOrderImpl");
    /**
     * Set by placeOrder and read by the pay methods and by the transaction reports.
     */
    public PayOrder payOrder;
    /**
     * Created on the first successful order reply and then reused by later orders on this object.
     * Each pay method reports error 6 while it is still null.
     */
    public PaytmServiceImpl payImpl;
    /**
     * The latest order reply from the backend, kept for notifyOrderResult and the transaction
     * reports.
     */
    public OrderPaytmResponse paytmResponse;

    public PaytmOrderImpl(final Activity activity, final PayCallback payCallback) {
        super(activity, payCallback);
        // The stored callback is later placed in PaytmServiceImpl's config, which is how SDK
        // results reach the caller.
        this.callback = payCallback;
    }

    @Override
    public void release() {
        // Clearing the activity is what the activity check in the order reply tests.
        this.activity = null;
        if (this.payImpl != null) {
            this.payImpl.release();
        }
    }

    @Override
    public void placeOrder(final PayOrder payOrder, final ResultCallback resultCallback) {
        // The pay type and SDK type on the caller's order are overwritten before the request is
        // built from it.
        this.payOrder = payOrder;
        if (this.payOrder != null) {
            this.payOrder.setPayType("paytm_WAP");
            this.payOrder.setSdkType("WAP");
        }
        // Event info is read from the callback once and passed to the request.
        final PayEventTracker.PayEventInfo eventInfo = PayEventTracker.PayEventInfo.from(resultCallback);
        // The request runs immediately; the two callbacks below decide the rest of the flow.
        PaytmWapRequest.create(this.activity, this.payOrder, eventInfo, new ResponseCallback() {
                    @Override
                    public void onFailure(final Exception ex, final Object extra) {
                        // An exception with a message becomes error 5 with that text. A null
                        // exception or an empty message falls back to the generic server error.
                        String message = "";
                        if (ex != null) {
                            message = ex.getMessage();
                        }
                        if (!TextUtils.isEmpty(message)) {
                            PaytmOrderImpl.this.notifyError(5, message);
                        }
                        else {
                            PaytmOrderImpl.this.reportServerError();
                        }
                    }

                    @Override
                    public void onSuccess(Object result, Object extra, boolean fromCache) {
                        // A released order (its screen closed, or another payment started) goes no further.
                        if (PaytmOrderImpl.this.activity == null) {
                            return;
                        }
                        final OrderPaytmResponse paytmResponse = (OrderPaytmResponse) result;
                        PaytmOrderImpl.this.paytmResponse = paytmResponse;
                        // set to 1 once an error has been reported for this response
                        int failed = 0;
                        // The checks run in order and stop at the first failure: a null reply, an
                        // unsuccessful reply, an empty reply uid, a missing local uid, then a
                        // mismatched uid.
                        if (paytmResponse == null) {
                            PaytmOrderImpl.this.reportServerError();
                            failed = 1;
                        }
                        else if (!paytmResponse.isSuc()) {
                            final String msg = paytmResponse.getMsg();
                            // An order error maps to code 8 with the server message even when that
                            // message is empty. Other failures use code 5, or the generic server
                            // error when there is no text.
                            if (paytmResponse.isOrderError()) {
                                PaytmOrderImpl.this.notifyError(8, msg);
                            }
                            else if (!TextUtils.isEmpty(msg)) {
                                PaytmOrderImpl.this.notifyError(5, msg);
                            }
                            else {
                                PaytmOrderImpl.this.reportServerError();
                            }
                            failed = 1;
                        }
                        else if (TextUtils.isEmpty(paytmResponse.getUid())) {
                            PaytmOrderImpl.this.notifyError(5, "PayPaytmOrderImpl: The uid of the OrderPaytmResponse is empty.");
                            failed = 1;
                        }
                        else {
                            // The reply's uid must equal the local order's uid. A reply for uid
                            // "a" against an order for "b" is refused with error 6.
                            if (PaytmOrderImpl.this.payOrder == null || TextUtils.isEmpty(PaytmOrderImpl.this.payOrder.getUid())) {
                                PaytmOrderImpl.this.notifyError(6, "PayPaytmOrderImpl: the PayOrder obj uid is empty.");
                                failed = 1;
                            }
                            else if (!paytmResponse.getUid().equals(PaytmOrderImpl.this.payOrder.getUid())) {
                                PaytmOrderImpl.this.notifyError(6, "PayPaytmOrderImpl: The uid of the payOrder not equal response's uid.");
                                failed = 1;
                            }
                        }
                        if (failed == 0) {
                            // The service is built once, with its config's enabled flag set to
                            // false and with this order's callback.
                            if (PaytmOrderImpl.this.payImpl == null) {
                                final PayCallback payCallback = PaytmOrderImpl.this.callback;
                                final PayServiceConfig config = new PayServiceConfig();
                                PayServiceConfig.setEnabled(config, false);
                                config.callback = payCallback;
                                PaytmOrderImpl.this.payImpl = new PaytmServiceImpl();
                                PaytmOrderImpl.this.payImpl.init(PaytmOrderImpl.this.activity, config);
                            }
                            if (PaytmOrderImpl.this.payImpl == null) {
                                PaytmOrderImpl.this.notifyError(6, "PayPaytmOrder: the PayImpl obj is null.");
                                return;
                            }
                            if (PaytmOrderImpl.this.payOrder == null) {
                                PaytmOrderImpl.this.notifyError(6, "PayPaytmOrder: the PayOrder obj is null.");
                                return;
                            }
                            // Copies the order's mid onto the reply before the reply is used to
                            // build the SDK order.
                            paytmResponse.setmMid(PaytmOrderImpl.this.payOrder.getMid());
                            // SimplePay, and the wallet option with code 1006, skip the method
                            // fetch and finish at once. Every other option fetches the methods
                            // first, and notifyOrderResult then runs from the fetch listener.
                            boolean skipsMethodFetch = resultCallback.paymentOption == PaymentOption.SimplePay || (resultCallback.paymentOption == PaymentOption.WALLETS && "1006".equals(resultCallback.paymentCode));
                            if (!skipsMethodFetch) {
                                // The SDK server follows the same debug flag as the backend
                                // request: staging in debug mode, production otherwise.
                                if (PayService.getInstance().isDebugMode()) {
                                    PaytmSDK.setServer(Server.STAGING);
                                }
                                else {
                                    PaytmSDK.setServer(Server.PRODUCTION);
                                }
                                // The fetch URL is built from the reply's mid and order id, and
                                // the transaction token goes into the JSON head.
                                String mid = paytmResponse.getMid();
                                String orderId = paytmResponse.getOrderId();
                                String token = paytmResponse.getToken();
                                String fetchPay = NativeSdkGtmLoader.getFetchPay(mid,orderId);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("Content-Type", "application/json");
                                JSONObject requestJson = new JSONObject();
                                JSONObject head = new JSONObject();
                                JSONObject body = new JSONObject();

                                try {
                                    head.put("requestTimestamp", "" + System.currentTimeMillis());
                                    head.put("txnToken", token);
                                    head.put(SDKConstants.VERSION, "2.5.2");
                                    head.put("channelId", "WAP");
                                    body.put("sdkVersion", "Android_1.0");
                                    JSONArray payModes = new JSONArray();
                                    payModes.put("ALL");
                                    requestJson.put(SDKConstants.HEAD, head);
                                    requestJson.put(SDKConstants.BODY, body);
                                } catch (JSONException e) {
                                }
                                String requestBody = requestJson.toString();
                                // Both listeners keep this order so they can report through it.
                                // The success listener also needs the original callback to finish
                                // the order.
                                PaytmFetchListener paytmFetchListener = new PaytmFetchListener(PaytmOrderImpl.this,resultCallback);
                                PaytmFetchErrorListener paytmFetchErrorListener = new PaytmFetchErrorListener(PaytmOrderImpl.this);
                                VolleyPostRequest volleyPostRequest = new VolleyPostRequest(Request.Method.POST, fetchPay,
                                        null, null, requestBody, paytmFetchListener, paytmFetchErrorListener, CJPayMethodResponse.class);
                                // Volley adds the current timeout times the multiplier on each
                                // retry, so with 1.0 the timeout doubles: 2500 ms, then 5000, then
                                // 10000, over at most 2 retries.
                                volleyPostRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 2, 1.0f));
                                // The request is queued on the application-wide queue rather than
                                // one tied to this activity.
                                VolleyRequestQueue.getInstance(PaySdk.getApplication()).addToRequestQueue(volleyPostRequest);
                                Logger.debug(PaytmOrderImpl.LOG_TAG, "executeRequest");
                            }
                            else {
                                PaytmOrderImpl.this.notifyOrderResult(resultCallback);
                            }
                        }
                    }
                }).execute();
    }

    @Override
    public void paySimple(final ResultCallback.SimplePayRequest simplePayRequest) {
        // Without a service, that is before placeOrder has succeeded, only error 6 is sent.
        // Otherwise the transaction starts and is then reported.
        if (this.payImpl == null) {
            this.notifyError(6, "PaytmOrderImpl the PayImpl obj is null.");
        }
        else {
            this.payImpl.startTransaction(simplePayRequest);
            PaytmTransactionReporter.reportTransaction(this.activity, this.payOrder, this.paytmResponse, PayEventTracker.PayEventInfo.from(simplePayRequest), simplePayRequest);
        }
    }

    @Override
    public void payUpi(final ResultCallback.UpiPayRequest upiPayRequest) {
        if (this.payImpl == null) {
            this.notifyError(6, "PayOrderImpl the PayImpl obj is null.");
        }
        else {
            // A UPI app is looked up only when the service reports it is ready. The transaction
            // report below runs in either case.
            if (this.payImpl.checkReady(upiPayRequest)) {
                final PaytmPayProvider paytmImpl = this.payImpl.paytmImpl;
                // paymentCode carries the package name of the chosen UPI app, which is the key of
                // upiApps.
                final String appPackage = upiPayRequest.paymentCode;
                UpiOptionsModel upiApp = null;
                if (!TextUtils.isEmpty(appPackage)) {
                    // The app map is filled on first use, for example when getUpiApps has not run
                    // yet.
                    if (paytmImpl.upiApps.size() == 0) {
                        paytmImpl.loadUpiApps(PaySdk.getApplication());
                    }
                    upiApp = paytmImpl.upiApps.get(appPackage);
                }
                // An empty code and an app that was not found both end here, as error 6 and a
                // failed request.
                if (upiApp == null) {
                    if (this.payImpl.callback != null) {
                        ((ErrorCallback) this.payImpl.callback).onError(new PayError(6, "PaytmServiceImpl. err upiOptionsModel is null."));
                    }
                    upiPayRequest.onFail("PaytmServiceImpl. err upiOptionsModel is null.");
                }
                else {
                    // The intent request names the app and its activity so the SDK can launch it.
                    // onLaunched only signals that the app was started, not that the payment
                    // finished.
                    final UpiIntentRequestModel upiIntentRequestModel = new UpiIntentRequestModel("NONE", upiApp.getAppName(), upiApp.getResolveInfo().activityInfo);
                    this.payImpl.paytmSDK.startTransaction(this.payImpl.activity, upiIntentRequestModel);
                    upiPayRequest.onLaunched();
                }
            }
            PaytmTransactionReporter.reportTransaction(this.activity, this.payOrder, this.paytmResponse, PayEventTracker.PayEventInfo.from(upiPayRequest), upiPayRequest);
        }
    }

    @Override
    public void payCard(final ResultCallback.CardPayRequest cardPayRequest) {
        // Card payments are refused at once with error 6, and no transaction report is made.
        this.notifyError(6, "PayOrderImpl the paytm not support card");
    }

    @Override
    public void payOption(final ResultCallback.OptionPayRequest optionPayRequest) {
        if (this.payImpl == null) {
            this.notifyError(6, "PayOrderImpl the PayImpl obj is null.");
        }
        else {
            // As with UPI, the option logic runs only when the service is ready, and the report
            // below runs regardless.
            if (this.payImpl.checkReady(optionPayRequest)) {
                try {
                    if (PaytmMethodHolder.response != null && PaytmMethodHolder.response.getBody() != null) {
                        PaytmMethodHolder.response.getBody();
                        // the fetched body is not used; the exception is caught right below
                        throw null;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // An empty code fails the request before the option switch is reached.
                if (TextUtils.isEmpty(optionPayRequest.paymentCode)) {
                    this.payImpl.notifyError("PaytmServiceImpl. err task code is null.:" + optionPayRequest.paymentOption, 6);
                    optionPayRequest.onFail("PaytmServiceImpl. err task code is null." + optionPayRequest.paymentOption);
                } else {
                    // The switch keys on the option's position in the PaymentOption enum. Position
                    // 2 and every unlisted position fail; only position 3 can start a transaction.
                    switch (optionPayRequest.paymentOption.ordinal()) {
                        default : {
                            if (this.payImpl.callback != null) {
                                ((ErrorCallback) this.payImpl.callback).onError(new PayError(6, "PaytmServiceImpl. err paymentRequestModel is null."));
                            }
                            optionPayRequest.onFail("PaytmServiceImpl. err paymentRequestModel is null.");
                            break;
                        }
                        case 2:{
                            if (this.payImpl.callback != null) {
                                ((ErrorCallback) this.payImpl.callback).onError(new PayError(6, "PaytmServiceImpl. err paymentFlow is null."));
                            }
                            optionPayRequest.onFail("PaytmServiceImpl. err paymentFlow is null.");
                            break;
                        }
                        case 3:{
                            // In position 3, the code must be in the wallet table and must also
                            // equal 1006 before the transaction starts.
                            if (!this.payImpl.paytmImpl.supportsOptionCode(PaymentOption.WALLETS, optionPayRequest.paymentCode)) {
                                this.payImpl.notifyError("PaytmServiceImpl. err WALLETS is not support." + optionPayRequest.name, 6);
                                optionPayRequest.onFail("PaytmServiceImpl. err WALLETS is not support." + optionPayRequest.name);
                            }
                            else if (!"1006".equals(optionPayRequest.paymentCode)) {
                                if (this.payImpl.callback != null) {
                                    ((ErrorCallback) this.payImpl.callback).onError(new PayError(6, "PaytmServiceImpl. err paymentFlow is null."));
                                }
                                optionPayRequest.onFail("PaytmServiceImpl. err paymentFlow is null.");
                            }
                            else {
                                this.payImpl.startTransaction(optionPayRequest);
                            }
                            break;
                        }
                    }
                }
            }
            // The transaction is reported even when the request failed or the service was not
            // ready.
            PaytmTransactionReporter.reportTransaction(this.activity, this.payOrder, this.paytmResponse, PayEventTracker.PayEventInfo.from(optionPayRequest), optionPayRequest);
        }
    }

    @Override
    public void payWeb(final ResultCallback.WebPayRequest webPayRequest) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Results are ignored when no service exists, for example on an order object whose
        // placeOrder never succeeded.
        final PaytmServiceImpl payImpl = this.payImpl;
        if (payImpl != null) {
            PaytmResponse response = null;
            if (intent != null) {
                String message = intent.getStringExtra("nativeSdkForMerchantMessage");
                String responseJson = intent.getStringExtra("response");
                Logger.debug(PaytmServiceImpl.TAG, "onActivityResult msg:" + message + ", response:" + responseJson);
                // A back-press cancel returns here only when a callback exists. Without one, the
                // code falls through to the response handling below.
                if ("onBackPressedCancelTransaction".equals(message)) {
                    payImpl.updateStatus("Cancel");
                    if (payImpl.callback != null) {
                        ((ErrorCallback) payImpl.callback).onCancel();
                        return;
                    }
                }
                if (!TextUtils.isEmpty(responseJson)) {
                    try {
                        // Malformed JSON leaves response null, which is then reported as error 7.
                        response = JsonUtils.gson.fromJson(responseJson, PaytmResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response == null) {
                        payImpl.updateStatus("UNKNOWN");
                        if (payImpl.callback != null) {
                            ((ErrorCallback) payImpl.callback).onError(new PayError(7, "PaytmServiceImpl: callback paytmResponse error"));
                        }
                        return;
                    }
                    String respcode = response.getRespcode();
                    String respmsg = response.getRespmsg();
                    // Response code 01 is success, and codes 400 and 402 are pending. Any other
                    // code, such as "99", is a failure sent as error 4 with the code and message.
                    if ("01".equals(respcode)) {
                        payImpl.updateStatus("Txn Success");
                        if (payImpl.callback != null) {
                            ((ErrorCallback) payImpl.callback).onSuccess();
                            return;
                        }
                    } else {
                        // 400 and 402 mean the transaction is still pending
                        if (!"400".equals(respcode) && !"402".equals(respcode)) {
                            String failure = "code:" + respcode + ", status:" + respmsg;
                            payImpl.updateStatus("TXN_FAILURE");
                            payImpl.notifyError(failure, 4);
                            return;
                        }
                        payImpl.updateStatus("PENDING");
                        if (payImpl.callback != null) {
                            ((ErrorCallback) payImpl.callback).onPending(respmsg);
                            return;
                        }
                    }
                }
                // Reached when no response JSON came back, or when a cancel, success or pending
                // result had no callback to receive it.
                payImpl.updateStatus("UNKNOWN");
                if (payImpl.callback != null) {
                    ((ErrorCallback) payImpl.callback).onError(new PayError(7, "PaytmServiceImpl: callback unknown error"));
                }
            } else {
                // A missing intent is treated as unknown status with error 7.
                payImpl.updateStatus("UNKNOWN");
                if (payImpl.callback != null) {
                    ((ErrorCallback) payImpl.callback).onError(new PayError(7, "PaytmServiceImpl: callback data error"));
                }
            }
        }
    }

    /**
     * The generic error 5, used when the server gave no usable message.
     */
    public final void reportServerError() {
        this.notifyError(5, "PayPaytmOrderImpl: server error. try it later.");
    }

    /**
     * Needs payImpl to be non-null. If the builder throws IllegalArgumentException, it is only
     * logged and onSuccess still fires.
     */
    public final void notifyOrderResult(ResultCallback request) {
        // The reply is attached to the service before the SDK order is built from it.
        this.payImpl.orderResponse = this.paytmResponse;
        try {
            this.payImpl.paytmOrder = new PaytmOrderBuilder().buildPaytmOrder(this.paytmResponse);
            this.payImpl.buildSdk();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (request != null) {
            request.onSuccess();
        }

    }
}
