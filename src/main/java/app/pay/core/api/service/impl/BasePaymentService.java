/*
 * init stores the activity and the config's callback; a null config leaves callback null, and
 * notifyError then does nothing.
 */
package app.pay.core.api.service.impl;

import android.app.Activity;

import com.brilebex.paysdk.pay.model.PayError;

import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.PayManager;
import app.pay.core.api.service.PayServiceConfig;

/**
 * A channel's pay service for an order answer of type T: it pays from the activity and reports to
 * the callback of its config.
 */
public abstract class BasePaymentService<T> {
    public Activity activity;
    public PayCallback callback;

    public void init(Activity activity, PayServiceConfig config) {
        this.activity = activity;
        this.callback = config == null ? null : config.callback;
    }

    public void release() {
        // Only the activity is dropped; callback is kept, so notifyError still reports after
        // release.
        activity = null;
    }

    public void notifyError(String msg, int code) {
        // The callback must also implement PayManager.ErrorCallback, or the cast throws
        // ClassCastException.
        if (callback != null) {
            ((PayManager.ErrorCallback) callback).onError(new PayError(code, msg));
        }
    }
}
