/*
 * Receives the server's reply to the returned transaction extras and only logs it as JSON;
 * failures are dropped, and neither path affects the payment result.
 */
package app.cashfree;

import com.brilebex.paysdk.pay.network.response.SendTranParamResponse;

import sdk.core.data.JsonUtils;
import sdk.util.Logger;
import gateway.pay.sdk.network.ResponseCallback;

public class CashfreeTranParamCallback implements ResponseCallback {

  /**
   * The order argument is not kept.
   */
  public CashfreeTranParamCallback(CashfreePayOrder payOrder) {
  }

  @Override
  public void onSuccess(Object object, Object extra, boolean flag) {
    SendTranParamResponse response = (SendTranParamResponse) object;
    if (response != null) {
      Logger.debug(CashfreePayOrder.log, JsonUtils.toJson(response));
    }
  }

  @Override
  public void onFailure(Exception exception, Object extra) {
  }
}
