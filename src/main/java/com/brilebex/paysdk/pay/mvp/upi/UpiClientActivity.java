/*
 * Shows the device's UPI apps for an order and starts a UPI payment with the one tapped. onCreate
 * keeps a presenter given through setPresenter or creates a UpiPresenter, passes it the order id
 * from the intent and, once PayService knows the order, sets the amount, gives the presenter an
 * empty app list and starts its task. A tap builds a UpiPayRequest for the app's package and pays
 * through it with a UpiNavigator and the presenter's activity. onDestroy tears down the presenter.
 */
package com.brilebex.paysdk.pay.mvp.upi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brilebex.paysdk.pay.model.HeaderListData;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.UpiClient;
import com.brilebex.paysdk.pay.mvp.base.PayOptionsSelectionActivity;

import java.util.ArrayList;

import checkout.sdk.core.base.BaseView;
import p.paysdk.PayService;
import pay.upi.BaseUpiPresenter;
import pay.upi.UpiNavigator;
import pay.upi.UpiPresenter;
import pay.upi.UpiViewRef;
import paycore.pay.order.impl.ResultCallback.UpiPayRequest;
import paysdk.R;
import sdk.core.adapter.ListAdapter;
import sdk.pay.core.payment.support.PayEventTracker;

/**
 * Lists the installed UPI apps the order can pay with; picking one pays through it.
 */
public class UpiClientActivity extends PayOptionsSelectionActivity<UpiClient>
        implements UpiViewRef<BaseUpiPresenter>, ListAdapter.OnItemClickListener {

    public BaseUpiPresenter presenter;

    public static void start(Activity activity, String orderId, int requestCode) {
        Intent intent = new Intent(activity, UpiClientActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when no presenter was set through setPresenter is a default one made.
        if (presenter == null) {
            presenter = new UpiPresenter(this, this);
        }
        // The cast requires a UpiPresenter, so a presenter of another BaseUpiPresenter type set
        // through setPresenter throws ClassCastException here.
        UpiPresenter upiPresenter = (UpiPresenter) presenter;
        upiPresenter.orderId = getIntent().getStringExtra("orderId");
        PayOrder order = PayService.getInstance().getPayOrder(upiPresenter.orderId);
        // An order unknown to PayService closes the screen before any list work starts.
        if (order == null) {
            finish();
            return;
        }
        setAmount(order.getPayAmount());
        upiPresenter.upiApps = new ArrayList<>();
        upiPresenter.startTask(1, true);
    }

    public void setPresenter(BaseView presenter) {
        this.presenter = (BaseUpiPresenter) presenter;
    }

    @Override
    public String getOrderId() {
        return presenter == null ? null : ((UpiPresenter) presenter).orderId;
    }

    @Override
    public void onItemClick(View view, HeaderListData data, int position) {
        UpiPresenter upiPresenter = (UpiPresenter) presenter;
        // Taps are ignored when no order id came in the intent.
        if (!TextUtils.isEmpty(upiPresenter.orderId)) {
            new UpiPayRequest(((UpiClient) data).getPackageName(), PayEventTracker.PayEventInfo.Source.BANK_LIST)
                    .pay(upiPresenter.orderId, new UpiNavigator(upiPresenter), upiPresenter.activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public int getEmptyMessageResId() {
        return R.string.pay_upi_not_found_tip;
    }
}
