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
import sdk.pay.core.base.BaseView;
import sdk.pay.core.payment.PayTypeImpl;
import sdk.pay.core.payment.adapter.ListAdapter;
import pay.netbanking.BaseNetBankingPresenter;
import pay.netbanking.NetBankingCallback;
import pay.netbanking.NetBankingNavigator;
import pay.netbanking.NetBankingPresenter;
import pay.netbanking.NetBankingViewRef;
import sdk.pay.core.payment.option.handler.bank.BankPaymentHandler;
import sdk.pay.core.payment.paytype.PayTypeFactory;
import app.pay.request.NetBankingListRequest;
import sdk.pay.core.payment.support.PayCache;
import sdk.pay.core.payment.support.PayEventTracker;
import sdk.pay.core.util.Logger;

/**
 * Lists the banks for one order's net banking pay type. Picking a bank starts a bank payment
 * through BankPaymentHandler.
 */
public class NetBankingActivity extends PayOptionsSelectionActivity<NetBanking>
                                implements NetBankingViewRef<BaseNetBankingPresenter>, ListAdapter.OnItemClickListener {

    public BaseNetBankingPresenter presenter;

    public NetBankingActivity() {
        new StringBuilder().append("NPay_").append("NetBankingActivity").toString();
    }

    /**
     * Does nothing when the order id is empty or the activity is null, so the caller gets no
     * result.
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
        // The presenter is cast to NetBankingPresenter here and in the methods below. Any other
        // BaseNetBankingPresenter set through setPresenter throws ClassCastException.
        NetBankingPresenter netBankingPresenter = (NetBankingPresenter) presenter;
        ArrayList list = null;
        if (intent != null) {
            netBankingPresenter.orderId = intent.getStringExtra("orderId");
        }
        // finish() does not end onCreate. After a missing order id, order or pay type, the code
        // below still runs with payTypeImpl null, which leads to loading plus status 2.
        if (netBankingPresenter.orderId == null) {
            Logger.error(netBankingPresenter.logTag, "mOrderId can not null");
            NetBankingViewRef<BaseNetBankingPresenter> view = netBankingPresenter.view;
            if (view != null) {
                ((NetBankingActivity) view).finish();
            }
        }
        NetBankingViewRef<BaseNetBankingPresenter> view = netBankingPresenter.view;
        if (view != null) {
            String summary = PayService.getInstance().getOrderSummary(netBankingPresenter.orderId);
            ((PayOptionsSelectionActivity) view).setOrderSummary(summary);
        }
        netBankingPresenter.items = new LinkedList<>();
        PayOrder order = PayService.getInstance().getPayOrder(netBankingPresenter.orderId);
        if (order == null) {
            NetBankingViewRef<BaseNetBankingPresenter> finishView = netBankingPresenter.view;
            if (finishView != null) {
                ((NetBankingActivity) finishView).finish();
            }
            Logger.error(netBankingPresenter.logTag, "init payOrder is null, finish Activity");
        } else {
            String payType = order.getPayType(PaymentOption.NET_BANKING, null);
            if (TextUtils.isEmpty(payType)) {
                NetBankingViewRef<BaseNetBankingPresenter> finishView = netBankingPresenter.view;
                if (finishView != null) {
                    ((NetBankingActivity) finishView).finish();
                }
                Logger.error(netBankingPresenter.logTag, "init payType is null, finish Activity");
            } else if ((netBankingPresenter.payTypeImpl = PayTypeFactory.create(payType)) == null) {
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
                PayTypeImpl payTypeImpl = loader.payTypeImpl;
                String bankListKey;
                if (payTypeImpl != null) {
                    bankListKey = payTypeImpl.getBankListKey();
                } else {
                    bankListKey = null;
                }
                PayTypeImpl requestPayType = loader.payTypeImpl;
                String bankListPath;
                if (requestPayType != null) {
                    bankListPath = requestPayType.getBankListPath();
                } else {
                    bankListPath = null;
                }
                loader.topBanks = PayCache.getTopBanks(bankListKey);
                if (!TextUtils.isEmpty(bankListKey)) {
                    // The cached list is copied item by item under the cache lock, so this screen
                    // holds new NetBanking objects instead of the shared ones. With no cache
                    // entry, allBanks stays null.
                    synchronized (PayCache.netBankingCache) {
                        ArrayList copy = new ArrayList<>();
                        List<NetBanking> cached = PayCache.netBankingCache.get(bankListKey);
                        if (cached != null) {
                            for (NetBanking banking : cached) {
                                copy.add(new NetBanking(banking));
                            }
                            list = copy;
                        }
                    }
                }
                loader.allBanks = list;
                // A request is made only when both the top and full lists are empty. Otherwise the
                // cached lists are shown with no request. With no bank list path, status 2 follows
                // the loading view.
                if (!loader.hasItems(loader.topBanks) && !loader.hasItems(loader.allBanks)) {
                    NetBankingViewRef<BaseNetBankingPresenter> loadingView = loader.view;
                    if (loadingView != null) {
                        ((AbstractBasePayActivity) loadingView).showLoading();
                    }
                    if (TextUtils.isEmpty(bankListPath)) {
                        loader.showStatus(2, true);
                    } else {
                        PayOrder payOrder = PayService.getInstance().getPayOrder(loader.orderId);
                        // The response reaches the presenter through NetBankingCallback.
                        NetBankingListRequest.create(loader.activity, payOrder, bankListPath,
                                PayService.getInstance().isDebugMode(), new NetBankingCallback(loader)).execute();
                    }
                } else {
                    loader.showBanks();
                }
            }
        }

        if (presenter != null) {
            NetBankingPresenter tracked = (NetBankingPresenter) presenter;
            ComponentActivity activity = tracked.activity;
            if (activity != null) {
                // The show event is tracked only when the presenter has an activity.
                PayEventTracker.trackShow(activity, tracked.orderId, PayEventTracker.Event.NET_BANKING);
            }
        }
    }

    @Override
    public String getOrderId() {
        if (presenter != null) {
            String orderId = ((NetBankingPresenter) presenter).orderId;
            return orderId;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    public void setPresenter(BaseView presenter) {
        this.presenter = (BaseNetBankingPresenter) presenter;
    }

    @Override
    public void onBackPressed() {
        // The back event is tracked after super.onBackPressed has run.
        super.onBackPressed();

        if (presenter != null) {
            NetBankingPresenter netBankingPresenter = (NetBankingPresenter) presenter;
            ComponentActivity activity = netBankingPresenter.activity;
            if (activity != null) {
                PayEventTracker.trackBack(activity, netBankingPresenter.orderId, PayEventTracker.Event.NET_BANKING);
            }
        }
    }

    @Override
    public void onItemClick(View view, HeaderListData data, int position) {
        selectBank((NetBanking) data);
    }

    public void selectBank(NetBanking bank) {
        if (presenter != null) {
            NetBankingPresenter netBankingPresenter = (NetBankingPresenter) presenter;
            if (!TextUtils.isEmpty(netBankingPresenter.orderId)) {
                // bank must not be null. A selection with an empty order id is ignored.
                String name = bank.getName();
                String code = bank.getCode();
                String icon = bank.getIcon();
                PaymentOption option = PaymentOption.NET_BANKING;
                PayEventTracker.Selection.Source source = PayEventTracker.Selection.Source.BANK_LIST;
                new BankPaymentHandler(name, code, option, source, icon).pay(netBankingPresenter.orderId,
                        new NetBankingNavigator(netBankingPresenter), netBankingPresenter.activity);
            }
        }
    }

    @Override
    public int getEmptyMessageResId() {
        return Strings.pay_net_banking_not_found_tip;
    }
}
