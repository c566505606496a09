/*
 * Hosts a pay flow whose work runs in a PayTransaction registered with PayService under the order
 * id, while this screen only shows a loading layout and relays results. onCreate checks the order,
 * builds the session with itself as the PayCallback, registers it, then starts the pay request.
 * Registration has to come before the request and before onActivityResult, since both find the
 * session by order id. Channel SDK results arrive in onActivityResult and go to the session, whose
 * outcome returns through the four callbacks, each setting a result and finishing. onDestroy
 * releases the session and drops it from PayService's shared map.
 */
package com.brilebex.paysdk.pay.mvp.simple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;

import core.internal.pay.PayTransaction;
import p.paysdk.PayCallback;
import p.paysdk.PayService;
import paycore.pay.order.impl.ResultCallback;
import sdk.pay.core.PaySessionConfig;
import sdk.util.Logger;

import paysdk.app.resources.R;

/**
 * The simple-pay screen of the channels that pay in their own SDK (paytm_WAP, payu_WAP). It
 * registers a pay session under the order id and pays a SimplePayRequest through it: the channel's
 * payer creates the order at the pay backend and opens its SDK, whose results come back here and
 * go to the payer. Each result of the session finishes the screen with the result codes PayService
 * reads: 10005 success, 10001 error, 10004 failed, 10002 cancel.
 */
public class SimplePayActivity extends AbstractBasePayActivity implements PayCallback {

    public final Logger.LogTag logTag = new Logger.LogTag("SimplePayActivity");

    public PayOrder payOrder;

    /**
     * Copied from payOrder in onCreate; it stays null when the order was rejected there, which
     * onDestroy checks before looking up a session.
     */
    public String orderId;

    /**
     * The request code also goes into the extras so that onCreate can register it with the
     * session.
     */
    public static void start(Activity activity, PayOrder order, int requestCode) {
        Intent intent = new Intent(activity, SimplePayActivity.class);
        intent.putExtra("payOrder", order);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultReady = true;
        payOrder = getIntent().getParcelableExtra("payOrder");
        // An order without an id cannot key the session, so the screen closes before anything is
        // registered.
        if (payOrder == null || TextUtils.isEmpty(payOrder.getmOrderId())) {
            Logger.error(logTag, "PayOrder and orderId can not null!");
            finish();
            return;
        }
        orderId = payOrder.getmOrderId();
        PaySessionConfig config = new PaySessionConfig();
        config.callback = this;
        PayTransaction session = new PayTransaction(this, config);
        session.init(payOrder);
        // The request code comes from the extras, or is -1 when start() did not put one there.
        PayService.getInstance().registerSession(orderId, session, payOrder,
                getIntent().getIntExtra("requestCode", -1));
        // A screen restored after its process ended does not pay again.
        if (savedInstanceState == null) {
            showLoading();
            new ResultCallback.SimplePayRequest().pay(orderId, null, this);
        }
    }

    /**
     * The channel SDK's screens answer here; their results go to the session's payer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The session is looked up on each result rather than kept in a field, so a result
        // arriving after the session was removed is dropped.
        PayTransaction session = PayService.getSession(orderId);
        if (session != null) {
            session.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the early-finish path of onCreate, where no session was registered.
        if (!TextUtils.isEmpty(orderId)) {
            PayTransaction session = PayService.getSession(orderId);
            if (session != null) {
                session.release();
                PayService payService = PayService.getInstance();
                // The sessions map is changed while holding the PayService instance's lock, so the
                // removal is serialized with any other code that holds this same lock.
                synchronized (payService) {
                    payService.sessions.remove(orderId);
                }
            }
        }
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void onError(String orderId, PayError error) {
        // error must not be null here, since its code and message are read for the log.
        Logger.error(logTag, "PayStatus onError: " + orderId + ", " + error.getCode() + " " + error.getMsg());
        setErrorResult(orderId, error);
        finish();
    }

    @Override
    public void onCancel(String orderId) {
        // A cancel from the session is reported through setPendingResult.
        setPendingResult(orderId);
        finish();
    }

    @Override
    public void onSuccess(String orderId) {
        setCompletedResult(orderId);
        finish();
    }

    @Override
    public void onFailed(String orderId, String reason) {
        setFailedResult(orderId, reason);
        finish();
    }
}
