/*
 * Base for the payment screens: it secures the window, inflates the layout the subclass names,
 * wires the shared title and back button, and manages the result handed back to the caller. The
 * set*Result methods build an Intent with orderId and any error details, pass it to setResult and
 * keep it so onBackPressed can reapply it when resultReady is set. Subclasses supply getLayoutId
 * and getOrderId. A loading view and an optional LoadingDialog are shown and hidden here, and the
 * loading view is hidden again in onStop.
 */
package com.brilebex.paysdk.pay.mvp.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageButton;

import com.brilebex.paysdk.base.BaseFragmentActivity;
import com.brilebex.paysdk.pay.model.PayError;

import java.util.Iterator;
import java.util.Set;

import payment.core.sdk.PayConstants;
import payment.core.sdk.ui.widget.dialog.LoadingDialog;
import sdk.util.Logger;

import paysdk.app.resources.R;

public abstract class AbstractBasePayActivity extends BaseFragmentActivity {

    public final Logger.LogTag logger = new Logger.LogTag("AbstractBasePay");
    public TextView topTitleView;
    public LoadingDialog progressDialog = null;
    public boolean loadingShown;
    public View loadingView;

    /**
     * resultCode starts as RESULT_CANCELED and resultIntent as null until one of the set*Result
     * methods fills both.
     */
    public Intent resultIntent;
    public boolean resultReady = false;
    public int resultCode = RESULT_CANCELED;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is added before any content is set, keeping the window out of screenshots
        // and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Logger.debug(logger, "onCreate : " + this);
        // The layout must be set before findViewById and bindViews, otherwise the loading view and
        // title lookups return null.
        setContentView(getLayoutId());
        loadingView = findViewById(R.id.loading_view_layout);
        bindViews();
    }

    public abstract int getLayoutId();

    public abstract String getOrderId();

    public void setTitleResource(@StringRes int titleResId) {
        if (topTitleView != null) {
            topTitleView.setText(titleResId);
        }
    }

    /**
     * Looks the views up again on each call; a missing back button is skipped, and a tap on it
     * goes through onBackPressed so any stored result is applied.
     */
    public final void bindViews() {
        topTitleView = findViewById(R.id.top_title);
        AppCompatImageButton backView = findViewById(R.id.back_ic);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(logger, "onStart : " + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(logger, "onStop : " + this);
        if (loadingShown) {
            hideLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(logger, "onResume : " + this);
        // bindViews runs again on each resume, attaching a fresh back-button listener to the
        // current views.
        bindViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(logger, "onPause : " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // progressDialog stays null unless showProgress ran, so there may be nothing to release.
        if (progressDialog != null) {
            progressDialog.release();
        }
        Logger.debug(logger, "onDestroy :" + this);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Once resultReady is set, results from launched screens are ignored so the stored result
        // is not overwritten.
        if (resultReady) {
            return;
        }

        // Only PayConstants.REQUEST_CODE is handled: the returned Intent is passed on to this
        // screen's caller as RESULT_OK and the screen closes; other request codes do nothing here.
        if (requestCode == PayConstants.REQUEST_CODE) {
            if (Logger.isEnabled()) {
                Logger.info(logger, "ReqCode : " + PayConstants.REQUEST_CODE);
                Logger.info(logger, "API Response : ");
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        Set<String> keys = bundle.keySet();
                        Iterator<String> it = keys.iterator();
                        while (it.hasNext()) {
                            String key = it.next();
                            // getString gives null for keys holding other types, so only string
                            // extras are logged.
                            if (bundle.getString(key) != null) {
                                Logger.info(logger, "onActivityResult:" + key + " : " + bundle.getString(key));
                            }
                        }
                    }
                }
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With resultReady set, the stored result is reapplied, or a pending result is recorded
        // when nothing was stored but an order id exists. Without it, whatever setResult last
        // received stays in place.
        if (resultReady) {
            if (resultIntent != null) {
                setResult(resultCode, resultIntent);
            } else if (getOrderId() != null) {
                setPendingResult(getOrderId());
            }
        }
        super.onBackPressed();
    }

    /**
     * Each set*Result method sets the result at once and also keeps it for onBackPressed. Codes
     * used: completed 10005, pending 10002, failed 10004, error 10001.
     */
    public void setCompletedResult(String orderId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        intent.putExtras(bundle);

        setResult(10005, intent);
        resultIntent = intent;
        resultCode = 10005;
    }

    public void setPendingResult(String orderId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        intent.putExtras(bundle);
        setResult(10002, intent);
        resultIntent = intent;
        resultCode = 10002;
    }

    public void setFailedResult(String orderId, String errMsg) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("errMsg", errMsg);
        intent.putExtras(bundle);
        setResult(10004, intent);
        resultIntent = intent;
        resultCode = 10004;
    }

    /**
     * err is read directly, so it must not be null.
     */
    public void setErrorResult(String orderId, PayError err) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putInt("errCode", err.getCode());
        bundle.putString("errMsg", err.getMsg());
        intent.putExtras(bundle);
        setResult(10001, intent);
        resultIntent = intent;
        resultCode = 10001;
    }

    public void showProgress(String message) {
        // The dialog is built and shown only on the first call; while progressDialog is non-null,
        // later calls change nothing, even with a new message.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.message = message;
            TextView messageView = progressDialog.messageView;
            if (messageView != null) {
                messageView.setText(message);
            }
            // Dismissing the dialog runs onBackPressed, so closing it leaves the screen through
            // the same back path.
            DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    onBackPressed();
                }
            };
            Dialog dialog = progressDialog.dialog;
            if (dialog != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            if (progressDialog.canShow()) {
                Dialog shownDialog = progressDialog.dialog;
                if (shownDialog != null && !shownDialog.isShowing()) {
                    progressDialog.dialog.show();
                }
            }
        }
    }

    public void showLoading() {
        Logger.debug(logger, "showLoading");
        // Looks the loading view up again if onCreate did not find it; if the layout has none,
        // nothing is shown and loadingShown stays false.
        if (loadingView == null) {
            loadingView = findViewById(R.id.loading_view_layout);
        }

        if (loadingView != null) {
            loadingShown = true;
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        Logger.debug(logger, "hideLoading");
        if (loadingView != null) {
            loadingShown = false;
            // INVISIBLE keeps the view's space in the layout, so hiding it does not shift other
            // views.
            loadingView.setVisibility(View.INVISIBLE);
        }
    }
}
