/*
 * onCreate does the presenter's setup inline. It reads the order id from the intent, shows the
 * order amount, resolves the net banking pay type to a PayChannel through PayOptionLogic, and then
 * fills the popular and full bank lists from CacheWriter. When both lists are empty it shows
 * loading and requests them. State is shared through the NetBankingPresenter fields orderId,
 * channel, popularBanks, allBanks, headerList, view and activity, which later methods read back. A
 * tapped bank goes to selectBank.
 */
package com.brilebex.paysdk.pay.mvp.netbanking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.brilebex.paysdk.pay.model.HeaderListData;
import com.brilebex.paysdk.pay.model.NetBanking;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.brilebex.paysdk.pay.mvp.base.PayOptionsSelectionActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import p.paysdk.PayService;
import app.pay.api.Strings;
import checkout.sdk.core.base.BaseView;
import paykit.sdk.pay.channel.PayChannel;
import sdk.core.adapter.ListAdapter;
import pay.netbanking.BaseNetBankingPresenter;
import pay.netbanking.NetBankingCallback;
import pay.netbanking.NetBankingNavigator;
import pay.netbanking.NetBankingPresenter;
import pay.netbanking.NetBankingViewRef;
import paycore.pay.order.impl.ResultCallback.OptionPayRequest;
import pay.option.PayOptionLogic;
import app.pay.request.NetBankingListRequest;
import checkout.sdk.core.pay.data.CacheWriter;
import sdk.pay.core.payment.support.PayEventTracker;
import sdk.util.Logger;

/**
 * Lists the banks for one order's net banking pay type. Picking a bank starts a bank payment
 * through OptionPayRequest.
 */
public class NetBankingActivity extends PayOptionsSelectionActivity<NetBanking>
                                implements NetBankingViewRef<BaseNetBankingPresenter>, ListAdapter.OnItemClickListener {

    /**
     * Every method casts this to NetBankingPresenter, so any other BaseNetBankingPresenter set
     * through setPresenter makes those casts throw ClassCastException.
     */
    public BaseNetBankingPresenter presenter;

    public NetBankingActivity() {
        new StringBuilder().append("NPay_").append("NetBankingActivity").toString();
    }

    /**
     * Nothing is started when orderId is empty or activity is null.
     */
    public static void start(Activity activity, String orderId, int requestCode) {
        if (!TextUtils.isEmpty(orderId) && activity != null) {
            Intent intent = new Intent(activity, NetBankingActivity.class);
            intent.putExtra("orderId", orderId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (presenter == null) {
            presenter = new NetBankingPresenter(this, this);
        }

        // Resolve the order and its net banking pay type
        Intent intent = getIntent();
        NetBankingPresenter netBankingPresenter = (NetBankingPresenter) presenter;
        // Stays null unless a full bank list is found in the cache for this channel.
        ArrayList list = null;
        if (intent != null) {
            netBankingPresenter.orderId = intent.getStringExtra("orderId");
        }
        // finish() does not end onCreate. After a missing order id, order or pay type, the code
        // below still runs with channel null, which leads to loading plus status 2.
        if (netBankingPresenter.orderId == null) {
            Logger.error(netBankingPresenter.logTag, "mOrderId can not null");
            NetBankingViewRef<BaseNetBankingPresenter> view = netBankingPresenter.view;
            if (view != null) {
                ((NetBankingActivity) view).finish();
            }
        }
        NetBankingViewRef<BaseNetBankingPresenter> view = netBankingPresenter.view;
        if (view != null) {
            // The amount is looked up even when the order id is null.
            String amount = PayService.getInstance().getPayAmount(netBankingPresenter.orderId);
            ((PayOptionsSelectionActivity) view).setAmount(amount);
        }
        // A new empty header list is set on each create.
        netBankingPresenter.headerList = new LinkedList<>();
        PayOrder order = PayService.getInstance().getPayOrder(netBankingPresenter.orderId);
        if (order == null) {
            NetBankingViewRef<BaseNetBankingPresenter> finishView = netBankingPresenter.view;
            if (finishView != null) {
                ((NetBankingActivity) finishView).finish();
            }
            Logger.error(netBankingPresenter.logTag, "init payOrder is null, finish Activity");
        } else {
            // Pay type for the NET_BANKING option, with null as the fallback.
            String payType = order.getPayType(PaymentOption.NET_BANKING, null);
            if (TextUtils.isEmpty(payType)) {
                NetBankingViewRef<BaseNetBankingPresenter> finishView = netBankingPresenter.view;
                if (finishView != null) {
                    ((NetBankingActivity) finishView).finish();
                }
                Logger.error(netBankingPresenter.logTag, "init payType is null, finish Activity");
            } else if ((netBankingPresenter.channel = PayOptionLogic.findPayTypeHandler(payType)) == null) {
                NetBankingViewRef<BaseNetBankingPresenter> finishView = netBankingPresenter.view;
                if (finishView != null) {
                    ((NetBankingActivity) finishView).finish();
                }
                Logger.error(netBankingPresenter.logTag, "init mPayTypeImpl is null, finish Activity");
            }
        }

        // Show the cached bank lists, or request them when nothing is cached
        if (presenter != null) {
            NetBankingPresenter loader = (NetBankingPresenter) presenter;
            if (loader.activity != null) {
                PayChannel channel = loader.channel;
                String bankListKey;
                // Both values come from the channel: its pay type keys the caches, and its net
                // banking pay type selects how the list is requested. Both are null without a
                // channel.
                if (channel != null) {
                    bankListKey = channel.getPayType();
                } else {
                    bankListKey = null;
                }
                PayChannel requestChannel = loader.channel;
                String bankListPath;
                if (requestChannel != null) {
                    bankListPath = requestChannel.getNetBankingPayType();
                } else {
                    bankListPath = null;
                }
                loader.popularBanks = CacheWriter.getTopBanks(bankListKey);
                if (!TextUtils.isEmpty(bankListKey)) {
                    // New NetBanking objects are built from the cached ones while holding the
                    // cache's lock.
                    synchronized (CacheWriter.netBankingCache) {
                        ArrayList copy = new ArrayList<>();
                        List<NetBanking> cached = CacheWriter.netBankingCache.get(bankListKey);
                        if (cached != null) {
                            for (NetBanking banking : cached) {
                                copy.add(new NetBanking(banking));
                            }
                            list = copy;
                        }
                    }
                }
                loader.allBanks = list;
                // The list is fetched only when neither popular nor full banks are cached. Without
                // a request path it falls back to startTask(2, true); otherwise
                // NetBankingListRequest runs with a NetBankingCallback wrapped around the
                // presenter.
                if (!loader.hasItems(loader.popularBanks) && !loader.hasItems(loader.allBanks)) {
                    NetBankingViewRef<BaseNetBankingPresenter> loadingView = loader.view;
                    if (loadingView != null) {
                        ((AbstractBasePayActivity) loadingView).showLoading();
                    }
                    if (TextUtils.isEmpty(bankListPath)) {
                        loader.startTask(2, true);
                    } else {
                        PayOrder payOrder = PayService.getInstance().getPayOrder(loader.orderId);
                        NetBankingListRequest.create(loader.activity, payOrder, bankListPath,
                                PayService.getInstance().isDebugMode(), new NetBankingCallback(loader)).execute();
                    }
                } else {
                    // Cached lists are shown at once without a request.
                    loader.updateAdapter();
                }
            }
        }

        if (presenter != null) {
            NetBankingPresenter tracked = (NetBankingPresenter) presenter;
            ComponentActivity activity = tracked.activity;
            // Show and back events are tracked only when the presenter holds an activity.
            if (activity != null) {
                PayEventTracker.trackShow(activity, tracked.orderId, PayEventTracker.Page.NET_BANKING);
            }
        }
    }

    @Override
    public String getOrderId() {
        // Null without a presenter.
        if (presenter != null) {
            return ((NetBankingPresenter) presenter).orderId;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public void setPresenter(BaseView presenter) {
        this.presenter = (BaseNetBankingPresenter) presenter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (presenter != null) {
            NetBankingPresenter netBankingPresenter = (NetBankingPresenter) presenter;
            ComponentActivity activity = netBankingPresenter.activity;
            if (activity != null) {
                PayEventTracker.trackBack(activity, netBankingPresenter.orderId, PayEventTracker.Page.NET_BANKING);
            }
        }
    }

    @Override
    public void onItemClick(View view, HeaderListData data, int position) {
        selectBank((NetBanking) data);
    }

    /**
     * Nothing happens without a presenter or with an empty order id. Otherwise the bank's name,
     * code and icon start a NET_BANKING payment tagged with the BANK_LIST source, with a
     * NetBankingNavigator around the presenter passed along.
     */
    public void selectBank(NetBanking bank) {
        if (presenter != null) {
            NetBankingPresenter netBankingPresenter = (NetBankingPresenter) presenter;
            if (!TextUtils.isEmpty(netBankingPresenter.orderId)) {
                String name = bank.getName();
                String code = bank.getCode();
                String icon = bank.getIcon();
                PaymentOption option = PaymentOption.NET_BANKING;
                PayEventTracker.PayEventInfo.Source source = PayEventTracker.PayEventInfo.Source.BANK_LIST;
                new OptionPayRequest(name, code, option, source, icon).pay(netBankingPresenter.orderId,
                        new NetBankingNavigator(netBankingPresenter), netBankingPresenter.activity);
            }
        }
    }

    @Override
    public int getEmptyMessageResId() {
        return Strings.pay_net_banking_not_found_tip;
    }
}
