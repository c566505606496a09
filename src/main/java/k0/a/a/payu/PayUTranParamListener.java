package k0.a.a.payu;

import com.brilebex.paysdk.pay.network.response.SendTranParamResponse;

import paygate.sdk.core.log.Logger;
import paygate.sdk.core.net.ResponseCallback;
import paygate.sdk.core.pay.util.JsonUtils;

/**
 * Only logs the server's reply to the forwarded result extras as JSON. Errors are ignored, and
 * nothing reaches the pay callback.
 */
public final class PayUTranParamListener implements ResponseCallback {
    @Override
    public void onResponse(Object result, Object data, boolean isDown302) {
        SendTranParamResponse response = (SendTranParamResponse) result;
        if (response != null) {
            Logger.info(PayUServiceImpl.LOG, JsonUtils.toJson(response));
        }
    }

    @Override
    public void onError(Exception exception, Object data) {
    }
}
