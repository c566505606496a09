/*
 * Runs one Cashfree payment from order creation to the SDK result. placeOrder asks the backend for
 * an order; on success it keeps the response in orderResponse and in a lazily built
 * CashfreePayImpl. One of payOption, payUpi, payCard or paySimple then builds a parameter map from
 * that response and launches PaymentLauncher with the order token and a TEST or PROD stage. The
 * SDK result comes back through onActivityResult, which forwards the returned extras to the server
 * and maps txStatus onto the callback. The pay methods need placeOrder to have succeeded first;
 * otherwise they report code 6 and stop.
 */
package app.cashfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brilebex.inpay.cashfree.network.OrderCashfreeResponse;
import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.cashfree.payment.CashfreeOrderReporter;
import app.cashfree.wap.CashfreeWapOrder;
import app.pay.request.SendTranParamRequest;
import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.PayManager.ErrorCallback;
import app.pay.core.api.service.PayServiceConfig;
import app.pay.core.api.service.order.BasePayOrder;
import paycore.pay.order.impl.ResultCallback;
import app.pay.core.api.util.PayActivityHelper;
import sdk.pay.core.payment.support.PayEventTracker.PayEventInfo;
import sdk.util.Logger;
import sdk.util.Logger.LogTag;
import gateway.pay.sdk.network.CardUtils;
import gateway.pay.sdk.network.ResponseCallback;

import cashfree.payment.PaymentLauncher;
import p.paysdk.PayService;

public class CashfreePayOrder extends BasePayOrder {
    /**
     * Log tag shared with CashfreeTranParamCallback.
     */
    public static final LogTag log = new LogTag("PayCashFreeOrder");

    /**
     * Set by placeOrder and read by onActivityResult and the order reporter; may be null.
     */
    public PayOrder payOrder;
    /**
     * Assigned in every createOrder success callback before any check, so it can hold a null or
     * failed response; onActivityResult only needs it non-null.
     */
    public OrderCashfreeResponse orderResponse = null;
    /**
     * Created once on the first successful order and reused after that; its orderResponse is
     * replaced on each later success.
     */
    public CashfreePayImpl payImpl = null;

    public CashfreePayOrder(Activity activity, PayCallback callback) {
        super(activity, callback);
    }

    @Override
    public void release() {
        // Clearing the activity makes a later onActivityResult skip forwarding extras, since that
        // step needs a non-null activity.
        activity = null;
        if (payImpl != null)
            payImpl.release();
    }


    // 下单
    @Override
    public void placeOrder(PayOrder payOrder, ResultCallback callback) {
        this.payOrder = payOrder;
        if (payOrder != null) {
            // Tags the order with this channel's pay type and the WAP SDK type before it is sent;
            // a null order is passed on untagged.
            payOrder.setPayType("cashfree_WAP");
            payOrder.setSdkType("WAP");
        }
        CashfreeWapOrder.createOrder(
                activity,
                payOrder,
                PayEventInfo.from(callback),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object, Object extra, boolean flag) {
                        OrderCashfreeResponse response = (OrderCashfreeResponse) object;
                        orderResponse = response;
                        // Starts true and is cleared only when the response succeeds and the order
                        // has a uid; every other path has already reported an error.
                        boolean failed = true;

                        if (response == null) {
                            // A missing response is treated as a server error, code 5 with the
                            // generic message.
                            reportServerError();
                        } else if (!response.isSuc()) {
                            String msg = response.getMsg();
                            // Order errors take code 8 with the server message; other failures
                            // with an empty message fall back to the generic server error, and the
                            // rest use code 5 with the message.
                            if (response.isOrderError()) {
                                notifyError(8, msg);
                            } else if (TextUtils.isEmpty(msg)) {
                                reportServerError();
                            } else {
                                notifyError(5, msg);
                            }
                        } else {
                            PayOrder order = CashfreePayOrder.this.payOrder;
                            // A successful response is still rejected with code 6 if the order has
                            // no uid.
                            if (order != null && !TextUtils.isEmpty(order.getUid())) {
                                failed = false;
                            } else {
                                notifyError(6, "PayCashFreeOrder the PayOrder obj uid is empty.");
                            }
                        }

                        if (!failed) {
                            if (payImpl == null) {
                                PayCallback callback = CashfreePayOrder.this.callback;
                                // The config carries this order's PayCallback, which init copies,
                                // and is marked not enabled before init reads it.
                                PayServiceConfig payConfig = new PayServiceConfig();
                                PayServiceConfig.setEnabled(payConfig, false);
                                payConfig.callback = callback;

                                payImpl = new CashfreePayImpl();
                                // init also captures the activity, derives the launch colours and
                                // looks up the cashfreeService handler.
                                payImpl.init(activity, payConfig);
                            }

                            if (payImpl == null) {
                                notifyError(6, "PayCashFreeOrder the PayImpl obj is null.");
                            } else {
                                // Refreshes the response on the reused instance so the pay methods
                                // launch with the latest order token.
                                payImpl.orderResponse = response;
                                // This callback is placeOrder's ResultCallback; the PayCallback
                                // declared above is out of scope here.
                                if (callback != null) callback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception exception, Object extra) {
                        // A non-empty exception message is passed through with code 5; a null
                        // exception or an empty message falls back to the generic server error.
                        if (exception != null) {
                            String message = exception.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                notifyError(5, message);
                                return;
                            }
                        }
                        reportServerError();
                    }
                }
        ).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(log, "request code:" + requestCode + ", result code:" + resultCode + ", data:" + data);

        switch (requestCode) {
            // Only request code 9919 is handled; results for any other code are logged above and
            // otherwise ignored.
            case 9919:
                // Forwarding extras needs the order, its response and a live activity; without
                // them the server report is skipped but the status below is still handled.
                if (orderResponse != null && activity != null && payOrder != null) {
                    HashMap paramMap = new HashMap();
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Set keySet = bundle.keySet();
                            if (keySet != null) {
                                Iterator it = keySet.iterator();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    // getString with a default returns "" for a missing, null or
                                    // non-string extra, so every key is sent with a string value.
                                    String value = bundle.getString(key, "");
                                    paramMap.put(key, value);
                                }
                            }
                        }
                    }
                    // Sends the returned extras to the server.
                    SendTranParamRequest.create(
                            activity,
                            payOrder.getMid(),
                            orderResponse.getOrderId(),
                            paramMap,
                            new CashfreeTranParamCallback(this)
                    ).execute();
                }

                if (data != null && data.getExtras() != null) {
                    String txStatus = data.getStringExtra("txStatus");
                    // Debug builds dump every string extra; non-string extras give null from
                    // getString and are skipped.
                    if (PayService.getInstance().isDebugMode()) {
                        Logger.debug(log, "ReqCode : " + PaymentLauncher.requestCode);
                        Logger.debug(log, "API Response : ");
                        // Prints all extras.
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Set keySet = bundle.keySet();
                            Iterator it = keySet.iterator();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = bundle.getString(key);
                                if (value != null) {
                                    Logger.debug(log, "onActivityResult:" + key + " : " + bundle.getString(key));
                                }
                            }
                        }
                    }
                    // Status words compare case-insensitively, so "success" and "SUCCESS" both
                    // call onSuccess; the callback must implement ErrorCallback or the cast
                    // throws.
                    if ("SUCCESS".equalsIgnoreCase(txStatus)) {
                        if (callback != null) ((ErrorCallback) callback).onSuccess();
                    } else if ("FAILED".equalsIgnoreCase(txStatus)) {
                        String errMsg = data.getStringExtra("txMsg");
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = "transaction fail.";
                        }
                        // A failed transaction uses code 4 with txMsg, or "transaction fail." when
                        // the SDK sent none.
                        reportError(4, errMsg);
                    } else if ("CANCELLED".equalsIgnoreCase(txStatus)) {
                        if (callback != null) ((ErrorCallback) callback).onCancel();
                    } else if ("PENDING".equalsIgnoreCase(txStatus)) {
                        // PENDING and FLAGGED are both reported as pending, not as success or
                        // failure.
                        handlePendingResult(data);
                    } else if ("FLAGGED".equalsIgnoreCase(txStatus)) {
                        handlePendingResult(data);
                    } else {
                        // Any other status, including a missing txStatus, gives code 7 with the
                        // raw value, e.g. "unknown err. :null".
                        reportError(7, "unknown err. :" + txStatus);
                    }
                } else {
                    // Reached when the SDK returned no intent or an intent without extras.
                    reportError(7, "PayCashFreeOrder. onActivityResult data is null.");
                }
                break;
        }
    }

    /**
     * Does nothing without a callback; otherwise passes txMsg, or "transaction pending." when
     * empty, to onPending.
     */
    public final void handlePendingResult(Intent data) {
        if (callback != null) {
            String errMsg = data.getStringExtra("txMsg");
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = "transaction pending.";
            }
            ((ErrorCallback) callback).onPending(errMsg);
        }
    }

    /**
     * Shared fallback for server-side failures: code 5 through the base class's notifyError with a
     * fixed retry message.
     */
    public final void reportServerError() {
        notifyError(5, "PayCashFreeOrder server error. try it later.");
    }

    /**
     * Builds the PayError itself and sends it straight to the ErrorCallback; with no callback the
     * error is dropped.
     */
    public final void reportError(int code, String msg) {
        if (callback != null) {
            PayError error = new PayError(code, msg);
            ((ErrorCallback) callback).onError(error);
        }
    }

    @Override
    public void payOption(ResultCallback.OptionPayRequest request) {
        // Without payImpl no order has succeeded, so this returns early; unlike the other
        // failures, no order report is sent.
        if (payImpl == null) {
            notifyError(6, "PayCashFreeOrder the PayImpl obj is null.");
            return;
        }
        // Each guard below reports on both channels: code 6 to payImpl's callback when present,
        // and onFail to the request when present.
        if (payImpl.orderResponse == null) {
            if (payImpl.callback != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err orderResponse is null.");
                ((ErrorCallback) payImpl.callback).onError(error);
            }
            if (request != null) {
                request.onFail("CashFreeServiceImpl. err orderResponse is null");
            }
        } else if (payImpl.activity == null) {
            if (payImpl.callback != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err mActivity is null.");
                ((ErrorCallback) payImpl.callback).onError(error);
            }
            if (request != null) {
                request.onFail("CashFreeServiceImpl. err mActivity is null.");
            }
        } else if (request != null && request.paymentOption != null
                && !TextUtils.isEmpty(request.paymentCode)) {
            // Reached only with a request carrying a payment option and a non-empty code; a null
            // cashfreeService here means the handler lookup in init found none.
            if (payImpl.cashfreeService == null) {
                if (payImpl.callback != null) {
                    PayError error = new PayError(6, "CashFreeServiceImpl. err mPayImpl error.");
                    ((ErrorCallback) payImpl.callback).onError(error);
                }
                request.onFail("CashFreeServiceImpl. err mPayImpl error.");
            } else {
                boolean isDebugMode = PayService.getInstance().isDebugMode();
                HashMap<String, String> params = new HashMap<>();
                // fillParams supplies the order fields; the branches below add the option and code
                // keys the SDK needs.
                payImpl.fillParams(params);
                // The branch is chosen by enum ordinal, so reordering PaymentOption would change
                // which branch runs.
                int ordinal = request.paymentOption.ordinal();
                String stage = isDebugMode ? "TEST" : "PROD";
                if (ordinal == 2) {
                    // Net banking
                    params.put("paymentOption", "nb");
                    // The bank code is passed through unmapped, unlike wallet codes.
                    params.put("paymentCode", request.paymentCode);
                    PaymentLauncher.getInstance().startWithColors(payImpl.activity, params, payImpl.orderResponse.getToken(), stage,
                            payImpl.headerColor, payImpl.textColor);
                    request.onLaunched();
                } else if (ordinal == 3) {
                    // Wallets
                    String walletCode = CashfreeCodes.codeMap.get(request.paymentCode);
                    if (!payImpl.cashfreeService.supportsOptionCode(PaymentOption.WALLETS, request.paymentCode)) {
                        // payImpl.notifyError takes the message first and then the code, the
                        // reverse of this class's reportError.
                        payImpl.notifyError("CashFreeServiceImpl. err no support error:" + request.paymentCode, 6);
                        request.onFail("CashFreeServiceImpl. err no support error:" + request.paymentCode);
                    } else {
                        // Google Pay and "1007" use dedicated launchers that take neither the
                        // colours nor the paymentOption keys; e.g. "1003" instead goes to
                        // startWithColors with paymentCode "4003".
                        if ("1009".equals(request.paymentCode)) {
                            PaymentLauncher.getInstance().startGooglePay(payImpl.activity, params, payImpl.orderResponse.getToken(), stage);
                        } else if ("1007".equals(request.paymentCode)) {
                            PaymentLauncher.getInstance().startAmazonPay(payImpl.activity, params, payImpl.orderResponse.getToken(), stage);
                        } else {
                            params.put("paymentOption", "wallet");
                            params.put("paymentCode", walletCode);
                            PaymentLauncher.getInstance().startWithColors(payImpl.activity, params, payImpl.orderResponse.getToken(), stage,
                                    payImpl.headerColor, payImpl.textColor);
                        }
                        request.onLaunched();
                    }
                } else {
                    // Any other option calls onLaunched without starting the SDK.
                    request.onLaunched();
                }
            }
        } else {
            // A null request, a missing payment option or an empty code ends here.
            if (payImpl.callback != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err task info error.");
                ((ErrorCallback) payImpl.callback).onError(error);
            }
            if (request != null) {
                request.onFail("CashFreeServiceImpl. err task info error.");
            }
        }
        // Runs after every outcome except the early payImpl-null return, failures included; it
        // reports this order's own activity and response, not payImpl's.
        CashfreeOrderReporter.reportOrder(activity, payOrder, orderResponse,
                PayEventInfo.from(request), request);
    }

    @Override
    public void payUpi(ResultCallback.UpiPayRequest request) {
        // Same guard order as payOption: no payImpl returns early without a report, then a missing
        // response, then a missing activity.
        if (payImpl == null) {
            notifyError(6, "PayCashFreeOrder the PayImpl obj is null.");
            return;
        }
        if (payImpl.orderResponse == null) {
            if (payImpl.callback != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err orderResponse is null.");
                ((ErrorCallback) payImpl.callback).onError(error);
            }
            if (request != null) {
                request.onFail("CashFreeServiceImpl. err orderResponse is null.");
            }
        } else if (payImpl.activity == null) {
            if (payImpl.callback != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err mActivity is null.");
                ((ErrorCallback) payImpl.callback).onError(error);
            }
            if (request != null) {
                request.onFail("CashFreeServiceImpl. err mActivity is null.");
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            payImpl.fillParams(params);
            // UPI launches always send paymentModes "upi" on top of the order fields.
            params.put("paymentModes", "upi");
            // The request must be non-null here; a given code must equal one package returned by
            // getUpiPackages exactly, while an empty code starts UPI with no client package set
            // here.
            if (!TextUtils.isEmpty(request.paymentCode)) {
                // Only launch a UPI client that is installed.
                String[] upiApps = CardUtils.getUpiPackages(payImpl.activity, "cashfree_WAP");
                boolean found = false;
                for (String upiApp : upiApps) {
                    if (TextUtils.equals(upiApp, request.paymentCode)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    if (payImpl.callback != null) {
                        PayError error = new PayError(6, "CashFreeServiceImpl. err can not find upi client.");
                        ((ErrorCallback) payImpl.callback).onError(error);
                    }
                    request.onFail("CashFreeServiceImpl. err can not find upi client.");
                } else {
                    // The client package is set on the shared launcher just before starting UPI.
                    PaymentLauncher.getInstance().setUpiClientPackage(request.paymentCode);
                    PaymentLauncher.getInstance().startUpi(payImpl.activity, params, payImpl.orderResponse.getToken(),
                            PayService.getInstance().isDebugMode() ? "TEST" : "PROD");
                    request.onLaunched();
                }
            } else {
                PaymentLauncher.getInstance().startUpi(payImpl.activity, params, payImpl.orderResponse.getToken(),
                        PayService.getInstance().isDebugMode() ? "TEST" : "PROD");
                request.onLaunched();
            }
        }
        // As in payOption, the report also runs after failures.
        CashfreeOrderReporter.reportOrder(activity, payOrder, orderResponse,
                PayEventInfo.from(request), request);

    }

    @Override
    public void payCard(ResultCallback.CardPayRequest request) {
        if (payImpl == null) {
            notifyError(6, "PayCashFreeOrder the PayImpl obj is null.");
            return;
        }
        if (payImpl.orderResponse == null) {
            if (payImpl.callback != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err orderResponse is null.");
                ((ErrorCallback) payImpl.callback).onError(error);
            }
            if (request != null) {
                request.onFail("CashFreeServiceImpl. err orderResponse is null.");
            }
        } else if (payImpl.activity == null) {
            if (payImpl.callback != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err mActivity is null.");
                ((ErrorCallback) payImpl.callback).onError(error);
            }
            if (request != null) {
                request.onFail("CashFreeServiceImpl. err mActivity is null.");
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            payImpl.fillParams(params);
            // A non-empty cardToken selects the saved-card flow; otherwise the full new-card
            // details are validated.
            if (!TextUtils.isEmpty(request.cardToken)) {
                // Saved-card checks use the number, token and CVV; the holder name and expiry are
                // not checked.
                if (!CardUtils.isSavedCardValid(request.cardNumber, request.cardToken, request.cvv)) {
                    if (payImpl.callback != null) {
                        PayError error = new PayError(6, "CashFreeServiceImpl. err save card data error.");
                        ((ErrorCallback) payImpl.callback).onError(error);
                    }
                    request.onFail("CashFreeServiceImpl. err save card data error.");
                } else {
                    // Saved cards send only the token and CVV, with no card number or expiry.
                    params.put("paymentOption", "savedCard");
                    params.put("card_id", request.cardToken);
                    params.put("card_cvv", request.cvv);
                    PaymentLauncher.getInstance().startWithColors(payImpl.activity, params, payImpl.orderResponse.getToken(),
                            PayService.getInstance().isDebugMode() ? "TEST" : "PROD",
                            payImpl.headerColor, payImpl.textColor);
                    request.onLaunched();
                }
            } else if (!CardUtils.isNewCardValid(request.cardNumber, request.cardHolder,
                    request.expiryMonth, request.expiryYear, request.cvv)) {
                if (payImpl.callback != null) {
                    PayError error = new PayError(6, "CashFreeServiceImpl. err add card data error.");
                    ((ErrorCallback) payImpl.callback).onError(error);
                }
                request.onFail("CashFreeServiceImpl. err add card data error.");
            } else {
                params.put("paymentOption", "card");
                params.put("card_number", request.cardNumber);
                params.put("card_expiryMonth", request.expiryMonth);
                params.put("card_expiryYear", request.expiryYear);
                params.put("card_holder", request.cardHolder);
                params.put("card_cvv", request.cvv);
                // New cards also set paymentModes "card", which saved cards do not.
                params.put("paymentModes", "card");
                // card_save is added only when requested; it is left out rather than sent as "0".
                if (request.saveCard) {
                    params.put("card_save", "1");
                }
                PaymentLauncher.getInstance().startWithColors(payImpl.activity, params, payImpl.orderResponse.getToken(),
                        PayService.getInstance().isDebugMode() ? "TEST" : "PROD",
                        payImpl.headerColor, payImpl.textColor);
                request.onLaunched();
            }
        }
        CashfreeOrderReporter.reportOrder(activity, payOrder, orderResponse,
                PayEventInfo.from(request), request);

    }

    @Override
    public void paySimple(ResultCallback.SimplePayRequest request) {
        // Same guards as the other pay methods, but request may be null here: the launch still
        // happens and only onLaunched is skipped.
        if (payImpl == null) {
            notifyError(6, "PayCashFreeOrder the PayImpl obj is null.");
            return;
        }
        if (payImpl.orderResponse == null) {
            if (payImpl.callback != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err orderResponse is null.");
                ((ErrorCallback) payImpl.callback).onError(error);
            }
            if (request != null) {
                request.onFail("CashFreeServiceImpl. err orderResponse is null.");
            }
        } else if (payImpl.activity == null) {
            if (payImpl.callback != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err mActivity is null.");
                ((ErrorCallback) payImpl.callback).onError(error);
            }
            if (request != null) {
                request.onFail("CashFreeServiceImpl. err mActivity is null.");
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            payImpl.fillParams(params);
            // No paymentOption or paymentModes key is added, so only the order fields from
            // fillParams reach the SDK.
            PaymentLauncher.getInstance().startWithColors(payImpl.activity, params, payImpl.orderResponse.getToken(),
                    PayService.getInstance().isDebugMode() ? "TEST" : "PROD",
                    payImpl.headerColor, payImpl.textColor);
            // Only this pay method notifies PayActivityHelper of the launch.
            PayActivityHelper.onPaymentLaunched(payImpl.activity);
            if (request != null) {
                request.onLaunched();
            }
        }
        CashfreeOrderReporter.reportOrder(activity, payOrder, orderResponse,
                PayEventInfo.from(request), request);
    }

    @Override
    public void payWeb(ResultCallback.WebPayRequest request) {
    }
}
