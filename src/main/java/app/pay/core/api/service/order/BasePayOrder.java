/*
 * An abstract payer holding the activity and callback given at construction. A subclass implements
 * placeOrder and one pay method for each kind of request, and receives activity results through
 * onActivityResult.
 */
package app.pay.core.api.service.order;

import android.app.Activity;
import android.content.Intent;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;

import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.PayManager;
import paycore.pay.order.impl.ResultCallback;

/**
 * A channel's payer for one order: placeOrder creates the order at the backend and tells the
 * request onSuccess, then the request's pay method starts the payment. Results go to the callback,
 * which is a PayManager.ErrorCallback.
 */
public abstract class BasePayOrder {
    public Activity activity;
    public PayCallback callback;

    public BasePayOrder(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Takes the code first, then the message, the reverse of BasePaymentService.notifyError; a
     * callback that is not a PayManager.ErrorCallback makes the cast throw.
     */
    public void notifyError(int code, String msg) {
        if (callback != null) {
            ((PayManager.ErrorCallback) callback).onError(new PayError(code, msg));
        }
    }

    public abstract void placeOrder(PayOrder order, ResultCallback request);

    /**
     * Empty by default; a subclass overrides it when it has something to release.
     */
    public void release() {
    }

    public abstract void paySimple(ResultCallback.SimplePayRequest request);

    public abstract void payUpi(ResultCallback.UpiPayRequest request);

    public abstract void payCard(ResultCallback.CardPayRequest request);

    public abstract void payOption(ResultCallback.OptionPayRequest request);

    public abstract void payWeb(ResultCallback.WebPayRequest request);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
