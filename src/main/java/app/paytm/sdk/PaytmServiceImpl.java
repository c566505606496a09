/*
 * Runs a Paytm payment for the order in orderResponse along two paths: the native PaytmSDK that
 * buildSdk creates with sdkCallbackListener, and the TransactionManager flow that startTransaction
 * launches with transactionCallback. Each callback maps the outcome onto the ErrorCallback held in
 * callback: success, pending, cancel, or a PayError whose code groups the failure. It also posts
 * the outcome to the server through sendResultMessage and reportTransaction. Shared state comes
 * from init (activity, callback, paytmImpl) and from the caller (orderResponse, paytmOrder), and
 * it must be set first, because buildSdk dereferences orderResponse and reports are dropped while
 * it or activity is null.
 */
package app.paytm.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.brilebex.inpay.paytm.network.OrderPaytmResponse;
import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.network.response.SendTranParamResponse;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;

import java.util.HashMap;
import java.util.Set;

import gateway.payment.core.PaytmConstants;
import sdk.util.Logger;
import gateway.pay.sdk.network.ResponseCallback;
import paykit.sdk.pay.channel.PayChannel;
import app.pay.request.SendTranParamRequest;
import pay.option.PayOptionLogic;
import app.pay.core.api.service.PayManager.ErrorCallback;
import app.pay.core.api.service.PayServiceConfig;
import app.pay.core.api.service.impl.BasePaymentService;
import paycore.pay.order.impl.ResultCallback;
import sdk.core.data.JsonUtils;
import p.paysdk.PaySdk;
import p.paysdk.PayService;

import net.one97.paytm.nativesdk.PaytmSDK;
import net.one97.paytm.nativesdk.Utils.Server;
import net.one97.paytm.nativesdk.app.PaytmSDKCallbackListener;
import net.one97.paytm.nativesdk.transcation.model.TransactionInfo;

import org.json.JSONObject;

public class PaytmServiceImpl extends BasePaymentService<OrderPaytmResponse> {
  /**
   * Tag passed to every Logger call in this class.
   */
  public static final Logger.LogTag TAG = new Logger.LogTag("PaytmServiceImpl");
  /**
   * Null until buildSdk runs. Cleanup calls clear() but never nulls this field, so checkReady
   * still passes after a release.
   */
  public PaytmSDK paytmSDK;
  /**
   * Set by init only when the handler found for "paytm_WAP" is a PaytmPayProvider. Otherwise it
   * stays null and checkReady fails with code 6.
   */
  public PaytmPayProvider paytmImpl = null;
  /**
   * Not assigned anywhere in this class; a caller must set it before startTransaction, which
   * reports code 6 while it is null.
   */
  public PaytmOrder paytmOrder;
  /**
   * Supplies mid, order id, token, amount and callback URL to buildSdk, and mid and order id to
   * reportTransaction.
   */
  public OrderPaytmResponse orderResponse;//下单接口返回的数据
  /**
   * The transaction's last status, as its result told it.
   */
  public String status;

  @Override
  public void init(Activity activity, PayServiceConfig config) {
    // Every later use of callback casts it to ErrorCallback, so the config's callback must be one
    // or those calls throw ClassCastException.
    this.activity = activity;
    callback = config.callback;
    PayChannel payOption = PayOptionLogic.findPayTypeHandler("paytm_WAP");
    if (payOption instanceof PaytmPayProvider) {
      paytmImpl = (PaytmPayProvider) payOption;
    }
  }

  public void updateStatus(String status) {
    this.status = status;
  }

  /**
   * 初始化参数
   *
   */
  public final void buildSdk() {
    // Requires orderResponse to be set. The amount string is parsed, so "10.50" becomes 10.5,
    // while a null or non-numeric amount throws before any SDK is built.
    final PaytmSDK.Builder builder = new PaytmSDK.Builder(PaySdk.getApplication(),
        orderResponse.getMid(),
        orderResponse.getOrderId(),
        orderResponse.getToken(),
        Double.parseDouble(orderResponse.getPayAmount()),
        sdkCallbackListener);
    // Debug mode selects the staging server with SDK logging on. Otherwise it selects production
    // with logging off.
    if (PayService.getInstance().isDebugMode()) {
      PaytmSDK.setServer(Server.STAGING);
      builder.setLoggingEnabled(true);
    } else {
      PaytmSDK.setServer(Server.PRODUCTION);
      builder.setLoggingEnabled(false);
    }
    builder.setMerchantCallbackUrl(orderResponse.getCallbackUrl());
    paytmSDK = builder.build();
  }

  /**
   * Static, so the anonymous callbacks can pass the outer instance. Shared by every terminal
   * callback, and mirrored by release.
   */
  public static void releaseResources(PaytmServiceImpl service) {
    if (service.paytmSDK != null) {
      service.paytmSDK.clear();
    }
    PaytmMethodHolder.response = null;
  }

  /**
   * Dependencies are checked in the order SDK, activity, provider. Only the first one missing is
   * reported, with code 6, to both callback and restResultCallback.
   */
  public final boolean checkReady(ResultCallback restResultCallback) {
    if (paytmSDK == null) {
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(6,
            "PaytmServiceImpl. err mPaytmSDK is null."));
      }
      if (restResultCallback != null) {
        restResultCallback.onFail("PaytmServiceImpl. err mPaytmSDK is null.");
      }
      return false;
    }
    if (activity == null) {
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(6,
            "PaytmServiceImpl. err mActivity is null."));
      }
      if (restResultCallback != null) {
        restResultCallback.onFail("PaytmServiceImpl. err mActivity is null.");
      }
      return false;
    }
    if (paytmImpl == null) {
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(6,
            "PaytmServiceImpl. err mPaytmImpl is null."));
      }
      if (restResultCallback != null) {
        restResultCallback.onFail("PaytmServiceImpl. err mPaytmImpl is null.");
      }
      return false;
    }
    return true;
  }

  /**
   * Instance field initializers run in the constructor, so this listener already exists when
   * buildSdk hands it to the builder.
   */
  public final PaytmSDKCallbackListener sdkCallbackListener = new PaytmSDKCallbackListener() {
    @Override
    public void onTransactionResponse(TransactionInfo transactionInfo) {
      // Resources are released before any check, so even a null or empty result frees the SDK, but
      // then returns without notifying callback.
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
      if (transactionInfo == null) {
        return;
      }
      Object txnInfo = transactionInfo.getTxnInfo();
      if (txnInfo == null) {
        return;
      }
      // The transaction info is serialized to JSON only when logging is enabled.
      if (Logger.isEnabled()) {
        String txn = JsonUtils.toJson(txnInfo);
        Logger.info(TAG, "onTransactionResponse s:" + txn);
      }
      try {
        // Transaction info of any other type returns below without notifying callback.
        if (txnInfo instanceof JSONObject) {
          // A missing STATUS key makes JSONObject.get throw JSONException, and a non-string value
          // throws ClassCastException. Both land in the catch and are reported as
          // "onTransactionResponse error".
          String status = (String) ((JSONObject) txnInfo).get("STATUS");
          if ("TXN_SUCCESS".equals(status)) {
            if (callback != null) {
              sendResultMessage("TXN_SUCCESS");
              ((ErrorCallback) callback).onSuccess();
              return;
            }
          } else if ("PENDING".equals(status) && callback != null) {
            sendResultMessage("PENDING");
            ((ErrorCallback) callback).onPending("onTranPending");
            return;
          }

          // Any other status, for example TXN_FAILURE with RESPMSG "Declined" and RESPCODE "227",
          // becomes "RESPONSE_MSG:Declined, STATUS:TXN_FAILURE, RESPCODE:227" and is reported with
          // code 4. A missing RESPMSG or RESPCODE also throws into the catch.
          final String msg = "RESPONSE_MSG:" + ((JSONObject) txnInfo).get("RESPMSG") + ", STATUS:" + status + ", RESPCODE:" + ((JSONObject) txnInfo).get("RESPCODE");
          sendResultMessage(msg);
          if (callback != null) {
            ((ErrorCallback) callback).onError(new PayError(4, msg));
          }
          return;
        }
        return;
      } catch (Exception e) {
        // reported as a failed response below
      }
      // Reached only through the catch, because each branch of the try returns.
      sendResultMessage("onTransactionResponse error");
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(4, "onTransactionResponse error"));
      }
    }

    @Override
    public void networkError() {
      // A network failure uses code 1, notifies, then frees the SDK.
      sendResultMessage("networkNotAvailable");
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(1,
            "PaytmServiceImpl: networkError."));
      }
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
    }

    @Override
    public void onGenericError(int code, String message) {
      // The listener's code and message go only into the PayError. The server report carries just
      // the fixed text.
      sendResultMessage("onGenericError");
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(4,
            "onGenericError  code:" + code + ", s:" + message));
      }
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
    }

    @Override
    public void onBackPressedCancelTransaction() {
      sendResultMessage("onBackPressedCancelTransaction");
      if (callback != null) {
        ((ErrorCallback) callback).onCancel();
      }
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
    }
  };

  /**
   * @see TransactionManager#startTransaction
   */
  public final void startTransaction(final ResultCallback restResultCallback) {
    // Checks paytmOrder, then activity. The first one missing is reported with code 6 to both
    // callbacks, and no transaction starts.
    if (paytmOrder == null) {
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(6,
            "PaytmServiceImpl: mPaytmOrder error."));
      }
      if (restResultCallback != null) {
        restResultCallback.onFail("PaytmServiceImpl: mPaytmOrder error.");
      }
      return;
    }
    if (activity == null) {
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(6,
            "PaytmServiceImpl: mActivity error."));
      }
      if (restResultCallback != null) {
        restResultCallback.onFail("PaytmServiceImpl: mActivity error.");
      }
      return;
    }
    // create TransactionManager
    TransactionManager transactionManager = new TransactionManager(paytmOrder, transactionCallback);
    // Results of this flow arrive in transactionCallback. PaytmConstants.RESULT_CODE is the
    // request code used for the launched screen.
    transactionManager.startTransaction(activity, PaytmConstants.RESULT_CODE);
    if (restResultCallback != null) {
      // onLaunched fires only after startTransaction has returned without throwing.
      restResultCallback.onLaunched();
    }
  }

  /**
   * Callback for the TransactionManager flow started by startTransaction.
   */
  public final PaytmPaymentTransactionCallback transactionCallback = new PaytmPaymentTransactionCallback() {
    @Override
    public void onTransactionResponse(Bundle bundle) {
      if (bundle != null) {
        Logger.debug(TAG, "bundle is " + bundle.toString());
      } else {
        Logger.debug(TAG, "bundle is null");
      }
      //report transaction.
      PaytmServiceImpl.this.reportTransaction(bundle);
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
      if (bundle == null) {
        // A null bundle is treated as a network error (code 1) when the Paytm app is installed,
        // and as a cancel when it is not.
        if (PaytmSDK.getPaymentsUtilRepository().isPaytmAppInstalled(PaySdk.getApplication().getApplicationContext())) {
          Logger.debug(TAG, "Paytm App is Install.");
          if (callback != null) {
            ((ErrorCallback) callback).onError(new PayError(1,
                "PaytmServiceImpl: network not available A"));
          }
        } else {
          if (callback != null) {
            Logger.debug(TAG, "Paytm App isn't Install, Paytm H5.");
            ((ErrorCallback) callback).onCancel();
          }
        }
        return;
      }
      // An empty, non-object or unreadable response string is reported as having no status
      // fields.
      String response = bundle.getString("response", "");
      JsonParser jsonParser = new JsonParser();
      JsonElement jsonElement;
      try {
        jsonElement = jsonParser.parse(response);
      } catch (JsonParseException e) {
        jsonElement = JsonNull.INSTANCE;
      }
      if (jsonElement.isJsonObject() && jsonElement.getAsJsonObject().has("STATUS")) {
        // Only the exact STATUS "TXN_SUCCESS" counts as success.
        if ("TXN_SUCCESS".equals(jsonElement.getAsJsonObject().get("STATUS").getAsString())) {
          if (callback != null) {
            ((ErrorCallback) callback).onSuccess();
          }
        } else {
          // A non-success status without a RESPMSG field is reported with the status itself.
          String error = jsonElement.getAsJsonObject().has("RESPMSG")
              ? jsonElement.getAsJsonObject().get("RESPMSG").getAsString()
              : jsonElement.getAsJsonObject().get("STATUS").getAsString();
          if (callback != null) {
            ((ErrorCallback) callback).onError(new PayError(4, error));
          }
        }
      } else {
        if (callback != null) {
          ((ErrorCallback) callback).onError(new PayError(4,
              "PaytmServiceImpl: response has no status fields"));
        }
      }
    }

    @Override
    public void networkNotAvailable() {
      // Error codes used by this callback: 1 network, 3 client authentication, 2 UI or web-page
      // load, 4 all other failures.
      sendResultMessage("networkNotAvailable");
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(1,
            "PaytmServiceImpl: network not available B."));
      }
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
    }

    // If some client authentication fails this method is called
    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
      sendResultMessage("clientAuthenticationFailed");
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(3, inErrorMessage));
      }
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
      sendResultMessage("someUIErrorOccurred");
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(2, inErrorMessage));
      }
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
    }

    // when error occurred loading some web page this method is called
    @Override
    public void onErrorLoadingWebPage(int iniErrorCode,
                                      String inErrorMessage,
                                      String inFailingUrl) {
      sendResultMessage("onErrorLoadingWebPage");
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(2, inErrorMessage));
      }
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
    }

    // When transaction is cancelled this method is called
    @Override
    public void onBackPressedCancelTransaction() {
      // Unlike most callbacks here, cancel releases resources before notifying callback.
      sendResultMessage("Cancel");
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
      if (callback != null) {
        ((ErrorCallback) callback).onCancel();
      }
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, android.os.Bundle inResponse) {
      // Releases first, then reports the SDK's response bundle rather than a fixed message, then
      // reports code 4 with the SDK's message.
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
      PaytmServiceImpl.this.reportTransaction(inResponse);
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(4, inErrorMessage));
      }
    }

    @Override
    public void onErrorProceed(String message) {
      // Uses code 4, the same code as other transaction failures.
      sendResultMessage("onErrorProceed");
      if (callback != null) {
        ((ErrorCallback) callback).onError(new PayError(4, message));
      }
      PaytmServiceImpl.releaseResources(PaytmServiceImpl.this);
    }
  };

  /**
   * Wraps one text as a bundle with the single key RESPMSG, so the server receives {RESPMSG: text}
   * through reportTransaction.
   */
  public final void sendResultMessage(String resultMessage) {
    Bundle bundle = new Bundle();
    bundle.putString("RESPMSG", resultMessage);
    reportTransaction(bundle);
  }


  /**
   * 发送交易结果
   *
   * @param bundle
   */
  public final void reportTransaction(Bundle bundle) {
    // Reports are dropped silently until both orderResponse and activity are set.
    if (orderResponse == null || activity == null) {
      return;
    }
    HashMap<String, String> params = new HashMap<>();
    if (bundle != null) {
      Set<String> keySet = bundle.keySet();
      if (keySet != null) {
        for (String key : keySet) {
          // Bundle.getString with a default returns "" for null values and for values that are not
          // strings, so every entry is sent as a string.
          String value = bundle.getString(key, "");
          params.put(key, value);
        }
      }
    }
    SendTranParamRequest request =
        SendTranParamRequest.create(activity,
            orderResponse.getmMid(),
            orderResponse.getOrderId(),
            params,
            new ResponseCallback() {
              @Override
              public void onSuccess(Object result, Object extra, boolean flag) {
                // The server's reply is only logged and never changes the payment outcome.
                SendTranParamResponse sendTranParamResponse = (SendTranParamResponse) result;
                if (sendTranParamResponse != null) {
                  Logger.info(TAG, JsonUtils.toJson(sendTranParamResponse));
                }
              }

              @Override
              public void onFailure(Exception e, Object extra) {
              }
            });
    // The report is not awaited. Callers go on to notify callback without waiting for it.
    request.execute();
  }

  @Override
  public void release() {
    // Runs the base class release first, then does the same cleanup as releaseResources.
    super.release();
    if (paytmSDK != null) {
      paytmSDK.clear();
    }
    PaytmMethodHolder.response = null;
  }
}
