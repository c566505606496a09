/*
 * Shows the wallets an order can pay with and starts an option payment with the one tapped.
 * onCreate sets up a WalletsPresenter with the intent's order id and, if PayService knows the
 * order, fills the presenter's list from copies of CacheWriter.walletCache when that cache holds
 * entries. Otherwise it shows loading and runs a WalletsListRequest whose WalletsCallback feeds
 * the presenter. A tap sends the wallet's name, code and icon as a WALLETS OptionPayRequest
 * through a WalletsNavigator.
 */
package com.brilebex.paysdk.pay.mvp.wallets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brilebex.paysdk.pay.model.HeaderListData;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.model.Wallets;
import com.brilebex.paysdk.pay.mvp.base.PayOptionsSelectionActivity;

import java.util.ArrayList;
import java.util.List;

import app.pay.request.WalletsListRequest;
import checkout.sdk.core.base.BaseView;
import checkout.sdk.core.pay.data.CacheWriter;
import p.paysdk.PayService;
import pay.wallets.BaseWalletsPresenter;
import pay.wallets.WalletsCallback;
import pay.wallets.WalletsNavigator;
import pay.wallets.WalletsPresenter;
import pay.wallets.WalletsViewRef;
import paycore.pay.order.impl.ResultCallback.OptionPayRequest;
import paysdk.R;
import sdk.core.adapter.ListAdapter;
import sdk.pay.core.payment.support.PayEventTracker;

/**
 * Lists the wallets the order can pay with: the ones kept in memory, else the backend's (then
 * cached or bundled ones); picking one pays with it.
 */
public class WalletsActivity extends PayOptionsSelectionActivity<Wallets>
        implements WalletsViewRef<BaseWalletsPresenter>, ListAdapter.OnItemClickListener {

    public BaseWalletsPresenter presenter;

    public static void start(Activity activity, String orderId, int requestCode) {
        Intent intent = new Intent(activity, WalletsActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter given through setPresenter is kept; it has to be a WalletsPresenter, or the
        // cast below throws.
        if (presenter == null) {
            presenter = new WalletsPresenter(this, this);
        }
        WalletsPresenter walletsPresenter = (WalletsPresenter) presenter;
        walletsPresenter.orderId = getIntent().getStringExtra("orderId");
        PayOrder order = PayService.getInstance().getPayOrder(walletsPresenter.orderId);
        if (order == null) {
            finish();
            return;
        }
        setAmount(order.getPayAmount());
        walletsPresenter.walletHeaders = new ArrayList<>();
        List<Wallets> cached = new ArrayList<>();
        // The cache is iterated under its own lock, so code that changes it while holding the same
        // lock cannot alter it mid-loop; the presenter gets a separate list of new Wallets
        // objects.
        synchronized (CacheWriter.walletCache) {
            for (Wallets wallet : CacheWriter.walletCache) {
                cached.add(new Wallets(wallet));
            }
        }
        // Example: with three cached wallets the list shows at once and no request is sent; with
        // an empty cache the screen shows loading and the request fills the list later.
        if (!cached.isEmpty()) {
            walletsPresenter.wallets = cached;
            walletsPresenter.updateAdapter();
        } else {
            showLoading();
            WalletsListRequest.create(this, order, PayService.getInstance().isDebugMode(),
                    new WalletsCallback(walletsPresenter)).execute();
        }
    }

    public void setPresenter(BaseView presenter) {
        this.presenter = (BaseWalletsPresenter) presenter;
    }

    @Override
    public String getOrderId() {
        return presenter == null ? null : ((WalletsPresenter) presenter).orderId;
    }

    @Override
    public void onItemClick(View view, HeaderListData data, int position) {
        WalletsPresenter walletsPresenter = (WalletsPresenter) presenter;
        // Taps are ignored when no order id came in the intent.
        if (!TextUtils.isEmpty(walletsPresenter.orderId)) {
            Wallets wallet = (Wallets) data;
            new OptionPayRequest(wallet.getName(), wallet.getCode(), PaymentOption.WALLETS,
                    PayEventTracker.PayEventInfo.Source.BANK_LIST, wallet.getIcon())
                    .pay(walletsPresenter.orderId, new WalletsNavigator(walletsPresenter), walletsPresenter.activity);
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
        return R.string.pay_wallets_not_found_tip;
    }
}
