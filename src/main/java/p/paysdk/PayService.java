/*
 * Runs the payment flow and keeps per-order state in a shared singleton. startPayTransaction
 * clears cached data on first run and validates the order. It then either launches the preselected
 * pay type directly or shows a loading dialog while payment options are requested. registerSession
 * records the transaction, order and request code under the merchant order id. onActivityResult
 * later releases that transaction, drops the session and maps the returned result code to a
 * PayCallback method.
 */
package p.paysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import paykit.sdk.pay.PayLauncher;
import core.internal.pay.PayTransaction;
import core.internal.pay.VersionState;
import paykit.sdk.pay.channel.PayChannel;
import pay.option.PayOptionListener;
import pay.option.PayOptionLogic;
import core.internal.pay.channel.report.EventCache;
import sdk.pay.core.payment.support.PayEventTracker;
import app.pay.request.PayOptionRequest;
import payment.core.sdk.ui.widget.dialog.LoadingDialog;
import core.internal.pay.util.DiskCache;
import core.internal.pay.util.PrefsUtil;
import sdk.util.Logger;

public class PayService {
  public final static Logger.LogTag logger = new Logger.LogTag("PayServiceNative");
  public static final PayService instance = new PayService();
  /**
   * Keyed by merchant order id, with one PaySession per order.
   */
  public final HashMap<String, PaySession> sessions = new HashMap<>();
  /**
   * Turns on the error toasts in showErrorToast and is passed to the options request.
   */
  public boolean debugMode;

  public static PayService getInstance() {
    return instance;
  }

  public static PayTransaction getSession(String orderId) {
    PaySession paySession = null;
    PayService service = PayService.getInstance();
    synchronized (service) {
      paySession = service.sessions.get(orderId);
    }
    // Returns null both for unknown orders and for sessions registered without a transaction.
    return paySession != null ? paySession.transaction : null;
  }

  public static void onActivityResult(String orderId, int requestCode, int resultCode, Intent data,
      PayCallback callback) {
    Logger.info(logger, "onActivityResult orderId:" + orderId + ", requestCode:" + requestCode
        + ", resultCode:" + resultCode);
    // An empty id, or an order with no session, returns without any callback.
    if (TextUtils.isEmpty(orderId)) {
      return;
    }
    PaySession paySession = instance.sessions.get(orderId);
    if (paySession == null) {
      return;
    }
    // The transaction is released and the session removed before any callback, so a later call for
    // the same order finds no session and returns early.
    PayTransaction transaction = getSession(orderId);
    if (transaction != null) {
      transaction.release();
      PayService service = instance;
      synchronized (service) {
        service.sessions.remove(orderId);
      }
    }
    int sessionRequestCode = paySession.requestCode;
    // Callbacks fire only when an incoming request code other than -1 matches the registered one
    // and both a callback and result data exist; a session left at its default -1 never matches.
    if (requestCode != -1 && sessionRequestCode == requestCode && callback != null && data != null) {
      Bundle extras = data.getExtras();
      if (extras == null) {
        return;
      }
      String resultOrderId = extras.getString("orderId");
      // The returned orderId must equal the requested one, so a result carrying another order's id
      // is ignored.
      if (!TextUtils.isEmpty(resultOrderId) && resultOrderId.equals(orderId)) {
        // Result code 10001 becomes onError with errCode and errMsg, 10002 becomes onCancel, 10004
        // becomes onFailed and 10005 becomes onSuccess; any other code, such as 10003, is treated
        // as a cancel.
        switch (resultCode) {
          case 10001: {
            String errMsg = extras.getString("errMsg");
            int errCode = extras.getInt("errCode");
            callback.onError(resultOrderId, new PayError(errCode, errMsg));
            Log.e(logger.tag, "PayError:" + errMsg);
            break;
          }
          case 10002:
            callback.onCancel(resultOrderId);
            break;
          case 10004:
            callback.onFailed(resultOrderId, extras.getString("errMsg"));
            break;
          case 10005:
            callback.onSuccess(resultOrderId);
            break;
          default:
            callback.onCancel(resultOrderId);
            break;
        }
      }
    }
  }

  public boolean isDebugMode() {
    return debugMode;
  }

  public void setDebugMode(boolean debugMode) {
    this.debugMode = debugMode;
  }

  /**
   * The first call for an order creates its session. Fields are filled only while no transaction
   * is set, so a repeat call carrying a new transaction changes nothing. order must be non-null
   * because its amount is read.
   */
  public void registerSession(String orderId, PayTransaction session, PayOrder order, int reqCode) {
    PaySession paySession;
    synchronized (this) {
      paySession = sessions.get(orderId);
      if (paySession == null) {
        paySession = new PaySession();
        sessions.put(orderId, paySession);
      }
    }

    if (paySession.transaction == null) {
      paySession.requestCode = reqCode;
      paySession.transaction = session;
      paySession.order = order;
      paySession.amount = order.getPayAmount();
    }
  }

  public PayOrder getPayOrder(String orderId) {
    PaySession paySession = null;
    synchronized (this) {
      paySession = sessions.get(orderId);
    }
    return paySession != null ? paySession.order : null;
  }

  public String getPayAmount(String orderId) {
    PaySession paySession = null;
    synchronized (this) {
      paySession = this.sessions.get(orderId);
    }
    return paySession != null ? paySession.amount : null;
  }

  public PaymentOption getPaymentOption(String orderId) {
    PaySession paySession = null;
    synchronized (this) {
      paySession = this.sessions.get(orderId);
    }

    // Unknown orders yield PaymentOption.NULL, the same value a new session starts with, rather
    // than null.
    return paySession != null ? paySession.paymentOption : PaymentOption.NULL;
  }

  public void setPaymentOption(String orderId, PaymentOption paymentOption) {
    PaySession paySession = null;
    synchronized (this) {
      paySession = this.sessions.get(orderId);
    }

    // An option set for an order with no session is dropped without notice.
    if (paySession != null) {
      paySession.paymentOption = paymentOption;
    }
  }

  public void reportPayButtonClick(Activity activity, String mid, String uid) {
    Logger.info(logger, "payBtnClickReport");
    // The report runs only on the main thread; from any other thread an error is logged and
    // nothing is reported.
    if (!PayTransaction.isMainThread()) {
      Logger.error(PayTransaction.TAG, "Err -> Method must be called in UI thread.");
    } else {
      PayEventTracker.reportPayBtnClick(activity, mid, uid);
    }
  }

  public void reportPaySuccessIssued(Activity activity, String mid, String uid, String mOrderId) {
    Logger.info(logger, "paySucIssuedReport");
    if (!PayTransaction.isMainThread()) {
      Logger.error(PayTransaction.TAG, "Err -> Method must be called in UI thread.");
    } else {
      PayEventTracker.reportPaySucIssued(activity, mid, uid, mOrderId);
    }
  }

  /**
   * Static bridge that lets code holding a PayService, such as the launcher's field, show the
   * toast.
   */
  public static void toastError(PayService service, String msg) {
    service.showErrorToast(msg);
  }

  public final void showErrorToast(String msg) {
    Logger.warn(logger, "showErrorToast :" + msg);
    // The warning is always logged; a toast appears only when an Application is set and debug mode
    // is on.
    if (PaySdk.getApplication() == null) {
      return;
    }
    if (debugMode) {
      Toast.makeText(PaySdk.getApplication(), msg, Toast.LENGTH_LONG).show();
    }
  }

  public void startPayTransaction(Activity activity, PayOrder payOrder, int reqCode) {
    Logger.info(logger, "startPayTransaction isDebug\uff1a" + debugMode);
    if (payOrder != null) {
      Logger.info(logger, "payOrder:" + payOrder.printString());
    }

    boolean invalidOrder = false;
    // Without a stored version code, cached data is cleared and the version code is saved.
    if (TextUtils.isEmpty(VersionState.cachedVersion)) {
      // The in-memory value is checked first, so preferences are read only until a non-empty
      // version is cached; an empty preference triggers the reset.
      String result = PrefsUtil.getString(PaySdk.getApplication(), "version_code", null);
      VersionState.cachedVersion = result;
      if (TextUtils.isEmpty(result)) {
        EventCache.reset(PaySdk.getApplication());
        // Resets the disk cache by clearing its index, zeroing its size counter and deleting each
        // file in its directory; a null file listing is skipped.
        DiskCache.Store store = DiskCache.get(PaySdk.getApplication()).store;
        store.entries.clear();
        store.size.set(0L);
        File[] files = store.cacheDir.listFiles();
        if (files != null) {
          for (File file : files) {
            file.delete();
          }
        }
        // Writes 24 as the version code, so a later read finds it and the reset does not repeat.
        PrefsUtil.put(PaySdk.getApplication(), "version_code", String.valueOf(24));
      }
    }

    // Checks stop at the first missing or invalid field, whose message is toasted, and nothing
    // else runs. For example, an order with mid set but an empty m_order_id shows only "The
    // m_order_id can not be empty."
    if (payOrder == null) {
      showErrorToast("the PayOrder obj is null.");
      invalidOrder = true;
    } else if (TextUtils.isEmpty(payOrder.getMid())) {
      showErrorToast("The mid can not be empty.");
      invalidOrder = true;
    } else if (TextUtils.isEmpty(payOrder.getmOrderId())) {
      showErrorToast("The m_order_id can not be empty.");
      invalidOrder = true;
    } else if (TextUtils.isEmpty(payOrder.getUid())) {
      showErrorToast("The uid can not be empty.");
      invalidOrder = true;
    } else if (TextUtils.isEmpty(payOrder.getPayAmount())) {
      showErrorToast("The amount can not be empty.");
      invalidOrder = true;
    } else if (!PayOptionLogic.isSupportedCountry(payOrder.getCountry())) {
      showErrorToast("The country value is invalid");
      invalidOrder = true;
    }

    if (!invalidOrder) {
      // An unsupported-SDK message is only toasted, and the flow still continues.
      String msg = PayOptionLogic.checkSdkSupport();
      if (!TextUtils.isEmpty(msg)) {
        showErrorToast(msg);
      }
      // The Activity is held through a SoftReference, so the launcher does not keep it from being
      // collected.
      SoftReference<Activity> reference = new SoftReference<>(activity);
      PayOptionLogic.PayOptionView view = new PayLauncher(this, reference, payOrder, reqCode);

      PayOptionLogic logic = new PayOptionLogic(payOrder, view);
      PayOrder logicOrder = logic.order;
      // A null order or an empty mid on the logic ends the flow with a toast through the
      // launcher's PayService.
      if (logicOrder == null) {
        PayOptionLogic.PayOptionView logicView = logic.view;
        if (logicView != null) {
          // Errors here go through the view's PayService, so the view must be a PayLauncher.
          toastError(((PayLauncher) logicView).payService, "PayOptionLogic: mPayOrder null");
        }
      } else {
        String mid = logicOrder.getMid();
        String country = logic.order.getCountry();
        String selectPayType = logic.order.getSelectPayType();
        // An empty country defaults to "in" on the order itself, so later steps see that value
        // too.
        if (TextUtils.isEmpty(country)) {
          country = "in";
          logic.order.setCountry("in");
        }
        if (TextUtils.isEmpty(mid)) {
          PayOptionLogic.PayOptionView logicView = logic.view;
          if (logicView != null) {
            toastError(((PayLauncher) logicView).payService, "PayOptionLogic: mid null");
          }
        } else {
          // A preselected pay type is copied into the order's extra info under "order_pay_type".
          if (!TextUtils.isEmpty(selectPayType)) {
            logic.order.putExtInfo("order_pay_type", selectPayType);
          }
          PayChannel channel = PayOptionLogic.findPayTypeHandler(selectPayType);
          // A type launches directly only when its channel is found, is enabled and is allowed for
          // the country; otherwise the options are fetched from the server.
          if ((channel != null && channel.isEnabled()) && PayOptionLogic.isPayTypeAllowed(country, selectPayType)) {
            logic.launchPayType(selectPayType);
          } else {
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            // The dialog is shown only if the LoadingDialog can show and is not already visible;
            // the listener receives the dialog together with the logic.
            if (loadingDialog.canShow()) {
              Dialog dialog = loadingDialog.dialog;
              if (dialog != null && !dialog.isShowing()) {
                loadingDialog.dialog.show();
              }
            }
            PayOptionRequest.create(activity, logic.order, debugMode,
                new PayOptionListener(logic, loadingDialog)).execute();
          }
        }
      }
    }
  }

  /**
   * Per-order state; requestCode starts at -1 so that an unregistered code never matches a result,
   * and paymentOption starts at PaymentOption.NULL.
   */
  public static class PaySession {
    public int requestCode = -1;
    public PayTransaction transaction;
    public String amount;
    public PayOrder order;
    public PaymentOption paymentOption = PaymentOption.NULL;
  }

}
