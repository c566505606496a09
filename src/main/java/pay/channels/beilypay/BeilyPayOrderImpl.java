/*
 * Places a BeilyPay web order with the backend, then drives the web payment from the response.
 * placeOrder sends the order. On a usable response, it stores the response and creates or reuses a
 * BeilyPayServiceImpl that holds the order and response. After that it signals the ResultCallback.
 * payWeb must come after a successful placeOrder. It reads the service's response, loads its jump
 * URL into the request's web view, and logs analytics events. The payOrder, orderResponse and
 * serviceImpl fields carry state between the two calls. Simple, UPI, card and option payments are
 * refused with code 6.
 */
package pay.channels.beilypay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.webpay.beilypay.network.OrderBeilyPayResponse;

import java.util.TreeMap;

import pay.beilypay.order.BeilyPayOrderTask;
import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;
import paygate.sdk.core.pay.analytics.AnalyticsTracker;
import app.pay.core.api.service.PayManager.ErrorCallback;
import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.PayServiceConfig;
import app.pay.core.api.service.order.BasePayOrder;
import paycore.pay.order.impl.ResultCallback;
import paycore.pay.order.impl.ResultCallback.CardPayRequest;
import paycore.pay.order.impl.ResultCallback.OptionPayRequest;
import paycore.pay.order.impl.ResultCallback.SimplePayRequest;
import paycore.pay.order.impl.ResultCallback.UpiPayRequest;
import paycore.pay.order.impl.ResultCallback.WebPayRequest;
import gateway.pay.sdk.payment.util.OrderParams;
import sdk.pay.core.payment.support.PayEventTracker;

import p.paysdk.PayService;

/*
  Pay order impl via the BeilyPay concrete type.
 */
public final class BeilyPayOrderImpl extends BasePayOrder {
  /**
   * Assigned at the start of placeOrder, even when the order is null.
   */
  public PayOrder payOrder;
  public OrderBeilyPayResponse orderResponse;
  public BeilyPayServiceImpl serviceImpl;

  public BeilyPayOrderImpl(Activity activity, PayCallback callback) {
    super(activity, callback);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  /**
   * Only the activity is cleared. serviceImpl keeps its reference after its own release.
   */
  @Override public void release() {
    activity = null;

    if (null != serviceImpl) {
      serviceImpl.release();
    }
  }

  @Override public void placeOrder(PayOrder order, ResultCallback resultCallback) {
    this.payOrder = order;

    // A null order sends no request, and neither callback fires.
    if (null == order) {
      return;
    }

    // Set before the order is handed to OrderParams.buildParams below.
    order.setPayType("beilypay_WEB");
    order.setSdkType("WEB");

    final ResultCallback callback = resultCallback;

    PayEventTracker.PayEventInfo info = PayEventTracker.PayEventInfo.from(callback);
    ResponseCallback<OrderBeilyPayResponse> listener =
        new ResponseCallback<OrderBeilyPayResponse>() {
          @Override
          public void onSuccess(OrderBeilyPayResponse orderBeilyPayResponse,
              Object extra, boolean fromCache) {
            // Stored even when null or unsuccessful. The tracking block in payWeb then runs only
            // if this is non-null.
            orderResponse = orderBeilyPayResponse;

            // Copies the mid from the order onto the response before any checks.
            if (null != orderResponse) {
              orderResponse.setMid(null != payOrder ? payOrder.getMid() : null);
            }

            // Picks the error code. A null response gives code 5 and generic text. An unsuccessful
            // response with isOrderError and message "x" gives code 8 and "x". An empty message
            // gives code 5 and generic text. A missing order or empty uid gives code 6. Only a
            // successful response with an order and uid reaches isSuc.
            boolean isSuc = false;
            int code = 5;
            String msg = "";
            if (null == orderResponse) {
              msg = "BeilyPayOrderImpl" + ": server error, try it later.";
            } else if (!orderResponse.isSuc()) {
              msg = orderResponse.getMsg();
              boolean isEmpty = TextUtils.isEmpty(msg);
              if (orderResponse.isOrderError() && !isEmpty) {
                code = 8;
              } else if (isEmpty) {
                msg = "BeilyPayOrderImpl" + ": server error, try it later.";
              }
            } else if (null == payOrder) {
              code = 6;
              msg = "BeilyPayOrderImpl" + ": the PayOrder obj is empty.";
            } else if (TextUtils.isEmpty(payOrder.getUid())) {
              code = 6;
              msg = "BeilyPayOrderImpl" + ": the PayOrder's uid is empty.";
            } else {
              isSuc = true;
            }

            if (!isSuc) {
              notifyError(code, msg);
            } else {
              // The service is built once per order object. Later successful responses reuse it
              // and only replace its orderResponse and payOrder.
              if (null == serviceImpl) {
                PayCallback callback = BeilyPayOrderImpl.this.callback;
                PayServiceConfig config = new PayServiceConfig();
                // The service gets a config with its enabled flag cleared and this order's
                // PayCallback. payWeb later reads serviceImpl.activity and serviceImpl.callback.
                PayServiceConfig.setEnabled(config, false);
                config.callback = callback;
                serviceImpl = new BeilyPayServiceImpl();
                serviceImpl.init(activity, config);
              }

              if (null == serviceImpl) {
                msg = "BeilyPayOrderImpl" + ": the payImpl obj is null.";
                notifyError(6, msg);
              } else {
                if (null != orderBeilyPayResponse) {
                  serviceImpl.orderResponse = orderBeilyPayResponse;
                }
                serviceImpl.payOrder = payOrder;

                if (null != callback) {
                  callback.onSuccess();
                }
              }
            }
          }

          @Override
          public void onFailure(Exception e, Object extra) {
            // A failure with a null or empty message falls back to the generic text with code 5.
            String msg = null != e ? e.getMessage() : null;

            boolean hasMessage = !TextUtils.isEmpty(msg);

            if (hasMessage) {
              msg = null != e ? e.getMessage() : null;
              notifyError(5, msg);
            } else {
              notifyError(5, "BeilyPayOrderImpl" + ": server error, try it later.");
            }
          }
        };

    ServiceRequest request = new ServiceRequest<>();
    // Only the host depends on debug mode. The path is the same BEILYPAY_ORDER either way.
    if (PayService.getInstance().isDebugMode()) {
      request.baseUrl = BackendTask.TEST_HOST;
      request.path = BackendTask.BEILYPAY_ORDER;
    } else {
      request.baseUrl = BackendTask.RELEASE_HOST;
      request.path = BackendTask.BEILYPAY_ORDER;
    }
    request.callback = listener;
    // TreeMap keeps the parameters ordered by key.
    TreeMap<String, String> params = new TreeMap<>();
    OrderParams.buildParams(order, info, "beilypay_WEB", params);
    request.params = params;
    request.debug = PayService.getInstance().isDebugMode();
    // The listener above receives the outcome of this task.
    new BeilyPayOrderTask(activity, request, BackendTask.BEILYPAY_ORDER).execute();
  }

  @Override public void paySimple(SimplePayRequest request) {
    String msg = "BeilyPayOrderImpl" + " the BeilyPay not support simple pay";
    this.notifyError(6, msg);
  }

  @Override public void payUpi(UpiPayRequest request) {
    String msg = "BeilyPayOrderImpl" + " the BeilyPay not support upi";
    this.notifyError(6, msg);
  }

  @Override public void payCard(CardPayRequest request) {
    String msg = "BeilyPayOrderImpl" + " the BeilyPay not support card";
    this.notifyError(6, msg);
  }

  @Override public void payOption(OptionPayRequest request) {
    String msg = "BeilyPayOrderImpl" + " the BeilyPay not support option";
    this.notifyError(6, msg);
  }

  @Override public void payWeb(WebPayRequest request) {
    // Without a successful placeOrder there is no service, so the call fails with code 6 before
    // any request callback.
    if (null == serviceImpl) {
      String msg = "BeilyPayOrderImpl" + ": the PayServiceImpl is null";
      notifyError(6, msg);
      return;
    }

    PayCallback serviceCallback = serviceImpl.callback;
    // The checks run in this order: order response, service activity, web view, jump URL. Each
    // failure goes to the service's PayCallback as code 6 and to request.onFail.
    if (null == serviceImpl.orderResponse) {
      String tipStr = "BeilyPayServiceImpl: err orderResponse is null";
      if (null != serviceCallback) {
        PayError error = new PayError(6, tipStr);
        ((ErrorCallback) serviceCallback).onError(error);
      }

      if (null != request) {
        request.onFail(tipStr);
      }
    } else if (null == serviceImpl.activity) {
      String tipStr = "BeilyPayServiceImpl: err mActivity is null.";
      if (null != serviceCallback) {
        ((ErrorCallback) serviceCallback).onError(new PayError(6, tipStr));
      }

      if (null != request) {
        request.onFail(tipStr);
      }
    } else {
      boolean hasWebView = null != request && null != request.preAgentWeb;
      if (!hasWebView) {
        String tipStr = "BeilyPayServiceImpl: err webview is null.";
        if (null != serviceCallback) {
          PayError error = new PayError(6, tipStr);
          ((ErrorCallback) serviceCallback).onError(error);
        }

        if (null != request) {
          request.onFail(tipStr);
        }
      } else if (TextUtils.isEmpty(
          null != serviceImpl.orderResponse ? serviceImpl.orderResponse.getJumpUrl() : null)) {
        String tipStr = "BeilyPayServiceImpl: err jumpUrl is null or empty.";
        if (null != serviceCallback) {
          ((ErrorCallback) serviceCallback).onError(new PayError(6, tipStr));
        }

        // request is non-null here because hasWebView passed.
        request.onFail(tipStr);
      } else {
        // Success path: the jump URL loads in the supplied web view and a pay_web_launch event is
        // tracked.
        request.preAgentWeb.go(
            null != serviceImpl.orderResponse ? serviceImpl.orderResponse.getJumpUrl() : null);

        PayEventTracker.track(serviceImpl.activity, serviceImpl.payOrder, "pay_web_launch",
            PayEventTracker.PayEventInfo.from(request), request);
      }

      // onLaunched runs on success and on web-view or URL failures. It does not run when the order
      // response or activity is missing.
      if (null != request) {
        request.onLaunched();
      }
    }

    // pay on web event tracker
    if (null != payOrder && null != orderResponse) {
      Activity trackActivity = activity;
      PayOrder order = payOrder;
      OrderBeilyPayResponse response = orderResponse;
      PayEventTracker.PayEventInfo info = PayEventTracker.PayEventInfo.from(request);

      String typeName = "";
      String name;
      String code;
      String level;
      // When there is no event info, name, code, level and type name all stay empty strings.
      if (null != info) {
        typeName = info.getTypeName();
        name = info.name;
        code = info.code;
        level = String.valueOf(info.level);
      } else {
        level = "";
        name = "";
        code = "";
      }

      PaymentOption option = null;
      String payCode;
      // A null request leaves the option and code null for getPayType.
      if (null != request) {
        option = request.paymentOption;
        payCode = request.paymentCode;
      } else {
        payCode = null;
      }

      // Arguments after the event name and order uid alternate as key and value pairs.
      AnalyticsTracker.getInstance()
          .track(trackActivity, "pay_order_transaction", order.getUid(), "game_pay_mid",
              order.getMid(), "m_order_id", order.getmOrderId(), "order_id",
              response.getOrderId(), "uid", order.getUid(), "pay_channel",
              order.getPayType(option, payCode), "pay_sdk_anm", "pay_sdk", "pay_type_name",
              typeName, "pay_order_name", name, "pay_order_code", code, "pay_order_level",
              level);
    }
  }
}
