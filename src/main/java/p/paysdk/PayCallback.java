package p.paysdk;

import com.brilebex.paysdk.pay.model.PayError;

/**
 * PayService.onActivityResult calls at most one of these per result, and only when the returned
 * order id matches the session.
 */
public interface PayCallback {

    /**
     * The order payment failed.
     *
     * @param mOrderId The merchant's order id
     * @param reason   The message of the reason.
     */
    void onFailed(String mOrderId, String reason);

    /**
     * The order payment is canceled.
     *
     * @param mOrderId The merchant's order id
     */
    void onCancel(String mOrderId);

    /**
     * The order payment is Success.
     *
     * @param mOrderId The merchant's order id
     */
    void onSuccess(String mOrderId);

    /**
     * The order payment with error.
     *
     * @param mOrderId The merchant's order id
     * @param error    The error
     */
    void onError(String mOrderId, PayError error);
}
