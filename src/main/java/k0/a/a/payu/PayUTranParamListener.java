/*
 * Receives the reply to the transaction-parameter upload sent from
 * PayUPaymentImpl.onActivityResult and logs a non-null reply as JSON; failures are ignored.
 */
package k0.a.a.payu;

import com.brilebex.paysdk.pay.network.response.SendTranParamResponse;

import sdk.util.Logger;
import gateway.pay.sdk.network.ResponseCallback;
import sdk.core.data.JsonUtils;

public final class PayUTranParamListener implements ResponseCallback {
    @Override
    public void onSuccess(Object result, Object data, boolean fromCache) {
        // The cast throws ClassCastException if the result is of another type.
        SendTranParamResponse response = (SendTranParamResponse) result;
        if (response != null) {
            Logger.info(PayUServiceImpl.LOG, JsonUtils.toJson(response));
        }
    }

    @Override
    public void onFailure(Exception exception, Object data) {
    }
}
