/*
 * Hosts the native checkout for one PayOrder passed in the launch intent. onCreate builds a
 * PayTransaction session that reports back to this activity, registers it with PayService under
 * the order id and request code, then puts NativeMainFragment in pan_native_frame. Sub-page
 * results are forwarded to that session, and its outcome arrives through onSuccess, onError,
 * onCancel or onFailed. Each of these calls updateStatus to swap in PayCompleteFragment and sets
 * the activity result. onDestroy releases and unregisters the session and clears the shared
 * CacheWriter lists, while orderId survives recreation through the saved state.
 */
package com.brilebex.paysdk.pay.mvp.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.brilebex.paysdk.base.BaseFragmentActivity;
import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;

import p.paysdk.ActivityCallback;
import app.pay.api.Ids;
import app.pay.api.Layouts;
import p.paysdk.PayCallback;
import p.paysdk.PayService;
import app.pay.api.Strings;
import core.internal.pay.PayTransaction;
import sdk.pay.core.PaySessionConfig;
import payment.core.sdk.PayConstants;
import app.pay.nativemain.NativeMainFragment;
import app.pay.nativemain.PayCompleteFragment;
import checkout.sdk.core.pay.data.CacheWriter;
import sdk.pay.core.payment.support.PayEventTracker;
import sdk.pay.core.util.CallbackRegistry;
import sdk.util.Logger;

public class PayNativeActivity extends AbstractBasePayActivity implements PayCallback {

    public final Logger.LogTag logTag = new Logger.LogTag("PayNativeActivity");

    public PayOrder payOrder;

    /**
     * Key used to fetch this order's session from PayService in onActivityResult and onDestroy;
     * null when the intent held no usable order.
     */
    public String orderId;

    /**
     * Both fragments are created on first need and then reused.
     */
    public NativeMainFragment nativeFragment;
    public PayCompleteFragment completeFragment;

    /**
     * The request code is sent twice, once to startActivityForResult and once as an extra, so
     * onCreate can register it with the session.
     */
    public static void start(Activity activity, PayOrder order, int requestCode) {
        Intent intent = new Intent(activity, PayNativeActivity.class);
        intent.putExtra("payOrder", order);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return Layouts.pay_act_pay_native;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultReady = true;

        Intent intent = getIntent();
        if (intent != null) {
            payOrder = intent.getParcelableExtra("payOrder");
            // finish() does not end onCreate, so the title is still set and trackEnter still runs.
            // An order whose id is empty is still non-null, so its main fragment is still added
            // below.
            if (payOrder == null || TextUtils.isEmpty(payOrder.getmOrderId())) {
                Logger.error(logTag, "PayOrder and orderId can not null!");
                finish();
            } else {
                orderId = payOrder.getmOrderId();
                // -1 when the extra is absent.
                int requestCode = intent.getIntExtra("requestCode", -1);
                PaySessionConfig config = new PaySessionConfig();
                // The session's results come back to this activity through onSuccess,
                // onError and the other callbacks below.
                config.callback = this;
                PayTransaction session = new PayTransaction(this, config);
                session.init(payOrder);
                // Registration ties the session to orderId, which later lookups through
                // PayService.getSession rely on.
                PayService.getInstance().registerSession(orderId, session, payOrder, requestCode);
            }
        }

        setTitleResource(Strings.pay_native_title);

        if (payOrder != null) {
            if (nativeFragment == null) {
                NativeMainFragment fragment = new NativeMainFragment();
                fragment.mOrderId = payOrder.getmOrderId();
                nativeFragment = fragment;
            }
            // A failed commit is only printed, which leaves the frame without the main fragment.
            try {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(Ids.pan_native_frame, nativeFragment);
                trans.commit();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    Logger.error(BaseFragmentActivity.LOG_TAG, e2.getMessage());
                }
            }
        }
        PayEventTracker.trackEnter(this, payOrder);
    }

    @Override
    public void finish() {
        super.finish();
        // Exit is tracked only while the main fragment is showing, not after updateStatus has
        // replaced it with the result fragment. When logging is on, the stack trace records which
        // caller closed the screen.
        if (nativeFragment != null && nativeFragment.isVisible()) {
            PayEventTracker.trackExit(this, payOrder);
        }
        if (Logger.isEnabled())
            Logger.info(logTag, "finish activity:" + Log.getStackTraceString(new Throwable()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from sub-pages 10001 to 10004 is dropped. Any other result from them,
        // and every result under PayConstants.REQUEST_CODE, goes to the session with the request code
        // rewritten to PayConstants.REQUEST_CODE.
        if ((requestCode == 10001
                || requestCode == 10002
                || requestCode == 10003
                || requestCode == 10004) && resultCode == RESULT_CANCELED) {
            return;
        }

        // Results of the payment sub-pages are handed to the session under the SDK request code
        if (requestCode == 10001
                || requestCode == 10002
                || requestCode == 10003
                || requestCode == 10004
                || requestCode == PayConstants.REQUEST_CODE) {
            // With no session registered for this order, the result is dropped.
            PayTransaction session = PayService.getSession(orderId);
            if (session != null) {
                session.onActivityResult(PayConstants.REQUEST_CODE, resultCode, data);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already read payOrder again from the intent; only orderId comes back from
        // the saved state.
        orderId = savedInstanceState.getString("orderId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderId", orderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The session is released and removed under PayService's lock. The CacheWriter lists are
        // cleared on every destroy, whatever the order.
        if (!TextUtils.isEmpty(orderId)) {
            // Without a registered session nothing is released or removed; the caches below are
            // cleared either way.
            PayTransaction session = PayService.getSession(orderId);
            if (session != null) {
                session.release();
                PayService payService = PayService.getInstance();
                synchronized (payService) {
                    payService.sessions.remove(orderId);
                }
            }
        }

        synchronized (CacheWriter.class) {
            CacheWriter.popularBankCache.clear();
            CacheWriter.walletCache.clear();
            CacheWriter.netBankingCache.clear();
            CacheWriter.cachedCards.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // While the main fragment is visible and an ActivityCallback is registered, back goes to
        // that callback instead of closing the screen. Once the result fragment has replaced it,
        // isVisible is false and back uses the default handling.
        ActivityCallback callback = CallbackRegistry.Holder.activityCallback;
        if (callback != null && nativeFragment != null && nativeFragment.isVisible()) {
            callback.attachActivity(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets the title from the order's payment option name, stores the state, and asks the fragment
     * to show it. It then replaces the frame's content with the fragment. getView is null until
     * the fragment's view exists, so the first call passes null to showResult.
     */
    public final void updateStatus(PayCompleteFragment.ResultState state) {
        if (completeFragment == null) {
            PayCompleteFragment fragment = new PayCompleteFragment();
            fragment.orderId = orderId;
            completeFragment = fragment;
        }
        String title = getString(Strings.pay_complete_title,
                PayService.getInstance().getPaymentOption(orderId).getName());
        if (topTitleView != null) {
            topTitleView.setText(title);
        }
        completeFragment.state = state;
        completeFragment.showResult(completeFragment.getView());
        try {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(Ids.pan_native_frame, completeFragment);
            trans.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error code 8 also shows a progress message with the error text. A stack trace is logged only
     * in debug mode.
     */
    @Override
    public void onError(String orderId, PayError error) {
        Logger.error(logTag, "PayStatus onPayError: " + orderId + ", " + error.getMsg() + ", " + this);
        updateStatus(PayCompleteFragment.ResultState.FAILED_ERROR1);
        setErrorResult(orderId, error);
        if (error.getCode() == 8) {
            showProgress(error.getMsg());
        }
        if (PayService.getInstance().isDebugMode()) {
            Logger.error(logTag, Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * A cancel is reported as a pending result, not a failed one.
     */
    @Override
    public void onCancel(String orderId) {
        Logger.info(logTag, "PayStatus onBackPressedCancel: " + orderId + ", " + this);
        updateStatus(PayCompleteFragment.ResultState.PENDING);
        setPendingResult(orderId);
    }

    @Override
    public void onSuccess(String orderId) {
        Logger.info(logTag, "PayStatus onPaySuccess: " + orderId + ", " + this);
        updateStatus(PayCompleteFragment.ResultState.SUCCESSFUL);
        setCompletedResult(orderId);
    }

    /**
     * Failure with a message maps to the FAILED_ERROR2 state, distinct from FAILED_ERROR1 used by
     * onError.
     */
    @Override
    public void onFailed(String orderId, String msg) {
        Logger.info(logTag, "PayStatus onTranPending: " + orderId + ", " + msg + ", " + this);
        updateStatus(PayCompleteFragment.ResultState.FAILED_ERROR2);
        setFailedResult(orderId, msg);
    }

    @Override
    public String getOrderId() {
        return orderId;
    }
}
