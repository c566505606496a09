/*
 * Ties one PayOrder to a single active payer at a time and relays the payer's outcome to the
 * session config's callback, keyed by the order id. init must set the order before start or any
 * callback, since every path reads its order id. start stores the request, records the chosen
 * option in PayService, releases any previous payer and creates a new one with this session as its
 * callback. onActivityResult forwards screen results to that payer, and release drops it.
 */
package core.internal.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;

import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.PayManager;
import app.pay.core.api.service.order.BasePayOrder;
import p.paysdk.PayService;
import pay.option.PayOptionLogic;
import paycore.pay.order.impl.ResultCallback;
import sdk.pay.core.PaySessionConfig;
import sdk.util.Logger;

/**
 * The pay session of one order on the native pay screens: each pay request gets the payer of the
 * order's pay type for it, the payer's results go to the config's callback with the order id, and
 * the screen's results go to the payer.
 */
public class PayTransaction implements PayCallback, PayManager.ErrorCallback {
    public static final Logger.LogTag TAG = new Logger.LogTag("PayTransaction");

    public final Activity activity;
    public final PaySessionConfig config;
    /**
     * Must be set through init first; start and every callback dereference it.
     */
    public PayOrder order;
    /**
     * The last pay request.
     */
    public ResultCallback result;
    /**
     * The payer currently running, or null before start and after release.
     */
    public BasePayOrder payer;

    public PayTransaction(Activity activity, PaySessionConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /**
     * True only when called on the thread of the main looper.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void init(PayOrder order) {
        this.order = order;
    }

    /**
     * Pays the request: the payer of its option creates the order, then pays it. The payer works
     * from the session's screen, not from the list screen the request came from (that one closes
     * once the payment is launched), so the channel's result comes back to the session.
     */
    public void start(ResultCallback request) {
        result = request;
        PayService.getInstance().setPaymentOption(order.getmOrderId(), request.paymentOption);
        // Releasing the old payer first keeps at most one payer alive when the user retries with
        // another option.
        if (payer != null) {
            payer.release();
        }
        payer = PayOptionLogic.createPayer(activity, this, order, request);
        // The request keeps a link back to the payer that serves it.
        request.payer = payer;
        payer.placeOrder(order, request);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payer != null) {
            payer.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        if (payer != null) {
            payer.release();
            // Cleared so a second release, or a later onActivityResult, does nothing.
            payer = null;
        }
    }

    @Override
    public void onError(PayError error) {
        Logger.error(TAG, "pay error " + error.getCode() + ": " + error.getMsg());
        config.callback.onError(order.getmOrderId(), error);
    }

    @Override
    public void onSuccess() {
        config.callback.onSuccess(order.getmOrderId());
    }

    @Override
    public void onCancel() {
        config.callback.onCancel(order.getmOrderId());
    }

    /**
     * A pending payment is reported as failed with its message.
     */
    @Override
    public void onPending(String msg) {
        config.callback.onFailed(order.getmOrderId(), msg);
    }
}
