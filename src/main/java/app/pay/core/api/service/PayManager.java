/*
 * Holds the callback interface through which a payer reports an error, success, cancel or a
 * pending message.
 */
package app.pay.core.api.service;

import com.brilebex.paysdk.pay.model.PayError;

/**
 * The results a payer reports.
 */
public class PayManager {

    public interface ErrorCallback {
        void onError(PayError error);

        void onSuccess();

        void onCancel();

        void onPending(String msg);
    }
}
