/*
 * Builds the home list of pay options. refresh asks the network for config when an order exists,
 * or else starts task 1 to read config from the cache or the bundled asset. Both paths end in
 * buildItems, which turns config sections into headers and rows, filters rows by order support and
 * installed apps, and pushes the enabled ones into the fragment's adapter. buildItems also records
 * googlePayPriority and recentPriority, which GooglePayCallback and HistoryLoadCallback use later
 * to insert their rows. A successful response is written to the cache by task 2. onItemClick
 * routes a tapped row by its viewType.
 */
package app.pay.nativemain;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.brilebex.paysdk.pay.model.HomeConfig;
import com.brilebex.paysdk.pay.model.PayNativeListData;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.brilebex.paysdk.pay.mvp.card.option.CardOptionActivity;
import com.brilebex.paysdk.pay.mvp.netbanking.NetBankingActivity;
import com.brilebex.paysdk.pay.mvp.upi.UpiClientActivity;
import com.brilebex.paysdk.pay.mvp.wallets.WalletsActivity;
import com.brilebex.paysdk.pay.network.response.HomeConfigResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.util.CacheManager;
import sdk.util.Logger;
import checkout.sdk.core.util.Tasks;
import sdk.core.navigator.PayNavigator;
import paycore.pay.order.impl.ResultCallback.OptionPayRequest;
import paycore.pay.order.impl.ResultCallback.UpiPayRequest;
import sdk.core.data.JsonUtils;
import sdk.pay.core.payment.support.PayEventTracker;
import app.pay.sdk.core.helper.PayHistory;
import pay.option.PayOptionLogic;
import app.pay.request.HomeConfigRequest;
import gateway.pay.sdk.network.CardUtils;
import gateway.pay.sdk.network.ResponseCallback;
import p.paysdk.PayService;
import paysdk.main.core.R;

/**
 * Builds the home list of pay options and pushes it into NativeMainFragment. Config comes from the
 * network, the disk cache or a bundled asset. As the LoadingTask callback, onTaskStarted does the
 * background work and onTaskFinished rebuilds the list.
 */
public class NativeMainPresenter implements NativeMainView, Tasks.LoadingTask.Callback {

    public static final Logger.LogTag LOG = new Logger.LogTag("PayNativeMain");
    public ViewRef view;
    public PayOrder order;
    /**
     * The last config list that was loaded. buildItems reads it; the network response or task 1
     * replaces it.
     */
    public List<HomeConfig> configs;
    /**
     * Rows in config order before the enabled filter. It is kept across calls and is cleared only
     * when a non-empty config list is built.
     */
    public final List<PayNativeListData> nativeItems = new ArrayList<>();
    public ComponentActivity activity;
    /**
     * Raw response text waiting for task 2 to save. It is cleared once saved.
     */
    public String listText;
    /**
     * -1 means the config has no Google Pay row. Any other value is the priority its row takes if
     * the readiness check succeeds.
     */
    public int googlePayPriority = -1;
    /**
     * -1 means no "recently" section is configured.
     */
    public int recentPriority = -1;
    public final Context appContext;
    /**
     * At most one task per what key; startLoadTask replaces the task held under a key.
     */
    public final Map<Integer, Tasks.LoadingTask> loadTasks = new HashMap<>();

    public NativeMainPresenter(ComponentActivity activity, ViewRef viewRef) {
        this.activity = activity;
        view = viewRef;
        // appContext is kept separately because onDestroy clears activity.
        appContext = activity.getApplicationContext();
    }

    /**
     * An empty id leaves order as it was. An id with no stored order sets order to null, and the
     * amount text is then left unchanged.
     */
    public void loadOrder(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            PayOrder payOrder = PayService.getInstance().getPayOrder(orderId);
            order = payOrder;
            if (payOrder != null && view != null) {
                String payAmount = payOrder.getPayAmount();
                  NativeMainFragment fragment = (NativeMainFragment) view;
                  fragment.mTvAmount.setText(fragment.getString(R.string.pay_native_pay_amount, payAmount));
            }
        }
    }

    @Override
    public void onTaskFinished(int what) {
        // Only status 1 rebuilds the list from whatever onTaskStarted left in configs.
        if (1 == what) {
            buildItems();
        }
    }
    
    @Override
    public void refresh() {
        if (view != null) {
            NativeMainFragment fragment = (NativeMainFragment) view;
            fragment.showProgress();
        }
        if (order == null) {
            // Without an order there is nothing to request, so config comes from the cache or the
            // asset. That task is cancelled if the presenter is destroyed.
            startLoadTask(1,true);
        } else {
            //开始获取最新的数据
            HomeConfigRequest.create(this.activity, this.order, PayService.getInstance().isDebugMode(), new ResponseCallback() {
                @Override
                public void onFailure(Exception error, Object token) {
                    Logger.error(LOG, "onResponseFailure :" + (error == null ? "null" : error.getMessage()));
                    // A failed request falls back to cached or bundled config, the same as having
                    // no order.
                    startLoadTask(1,true);
                }

                @Override
                public void onSuccess(Object response, Object token, boolean fromCache) {
                    HomeConfigResponse configResponse =  (HomeConfigResponse) response;
                    // A response with no config list counts as a failure and takes the same
                    // fallback path.
                    if (configResponse == null || configResponse.getAllList() == null || configResponse.getAllList().size() == 0) {
                        Logger.error(LOG, "homeConfig list null");
                        startLoadTask(1,true);
                        return;
                    }
                    // configs must be set before buildItems. listText must be set before task 2,
                    // because onTaskStarted reads and then clears it.
                    configs = configResponse.getAllList();
                    buildItems();
                    listText = configResponse.getListText();
                    //保存数据到缓存中
                    startLoadTask(2,false);
                }
            }).execute();
        }
    }

    /**
     * Always ends by making the list visible and hiding the loading indicator, even when there are
     * no configs.
     */
    public final void buildItems() {
        // Empty config leaves nativeItems and both priorities as they were; the old rows are still
        // pushed to the adapter below.
        if (configs == null || configs.size() == 0) {
        } else {
            // Both priorities are reset so that a section missing from this config does not leave
            // a stale value behind.
            nativeItems.clear();
            googlePayPriority = -1;
            recentPriority = -1;
            // Sections are visited in the order given by HomeConfig's own comparison; rows within
            // a section are sorted the same way below.
            Collections.sort(configs);
            for (HomeConfig config : configs) {
                // Disabled sections and the card section add nothing to the list.
                if (!config.isEnable() || "card".equals(config.getType())) { //提出card
                    continue;
                }
                // This section adds no rows here; only its priority is kept, for
                // HistoryLoadCallback to place the history row.
                if ("recently".equals(config.getType())) {
                    recentPriority = config.getPriority();
                } else if ("options".equals(config.getType())) {
                    //添加标题头
                    PayNativeListData data = new PayNativeListData.Builder(0, appContext.getString(R.string.pay_native_wallets_options_header)).priority(config.getPriority()).enable(1).build();
                    // The header takes the section's priority; GooglePayCallback and
                    // HistoryLoadCallback look up headers by text and priority.
                    nativeItems.add(data);
                    Collections.sort(config.getDataList());
                    for (PayNativeListData data2 : config.getDataList()) {
                        int viewtype = data2.viewType;
                        // A UPI app row is kept only when its code is in the supported package
                        // list for this order and the package is installed with a non-empty label
                        // and an icon. The row then shows the app's own label and icon.
                        if (viewtype == 3) {
                            String upiPayType = null;
                            if (order != null) {
                                upiPayType = order.getPayType(PaymentOption.UPI, null);
                            }
                            String[] upiPayTypes = CardUtils.getUpiPackages(this.activity, upiPayType);
                            boolean isSupported = false;
                            for (String code : upiPayTypes) {
                                if (TextUtils.equals(code, data2.code)) {
                                    isSupported = true;
                                    break;
                                }
                            }
                            if(!isSupported){
                                continue;
                            }
                            //这里判断是否已经安装该应用
                            PackageManager packageManager = appContext.getPackageManager();
                            PackageInfo packageInfo = null;
                            String label = null;
                            Drawable icon = null;
                            try {
                                packageInfo = packageManager.getPackageInfo(data2.code, PackageManager.GET_GIDS);
                                if (packageInfo != null) {
                                    label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                                    icon = packageInfo.applicationInfo.loadIcon(packageManager);
                                    if (!TextUtils.isEmpty(data2.code) && !TextUtils.isEmpty(label) && icon != null) {
                                        data2.data = label;
                                        data2.iconDrawable = icon;
                                        nativeItems.add(data2);
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else if (viewtype == 5 && "1009".equals(data2.code)) {
                            // The Google Pay row is not added here. Only its priority is kept, and
                            // GooglePayCallback inserts the row once the readiness check passes.
                            this.googlePayPriority = data2.priority;
                        } else if (data2.viewType == 5) {
                            //先过滤出当前SDK不支持的字段。
                            if(order != null) {
                                // Without an order no wallet can be checked, so every other wallet
                                // row is dropped.
                                String payType = order.getPayType(PaymentOption.WALLETS, data2.code);
                                PaymentOption inType = PaymentOption.WALLETS;
                                if (!PayOptionLogic.isPayOptionSupported(payType, inType, data2.code)) {
                                    continue;
                                }
                            }else{
                                continue;
                            }
                            nativeItems.add(data2)  ;
                        } else {
                            // Net banking rows need an order whose ext pay types include the row's
                            // code. Rows of any other viewType in this section are dropped.
                            if (viewtype == 7) {
                                if(order != null) {
                                    PaymentOption inType = PaymentOption.NET_BANKING;
                                    if(PayOptionLogic.hasExtPayType(order,inType, data2.code)) {
                                        nativeItems.add(data2);
                                    }
                                }
                            }
                        }
                    }
                } else if ("others".equals(config.getType())) {
                    // The section header for the "others" rows.
                    PayNativeListData otherHeader = new PayNativeListData.Builder(0, appContext.getString(R.string.pay_native_other_options_header)).priority(config.getPriority()).enable(1).build();
                    nativeItems.add(otherHeader);
                    Collections.sort(config.getDataList());
                    for (PayNativeListData item : config.getDataList()) {
                        int viewtype = item.viewType;
                        // Only these four entry types are kept; they open their own screens from
                        // onItemClick.
                        if (viewtype == 9 || viewtype == 4 || viewtype == 6 || viewtype == 8) {
                            nativeItems.add(item);
                        }
                    }
                }
            }
        }
        //刷新数据
        if (view == null || nativeItems == null) {

        } else {
            // Disabled rows are dropped. The adapter gets the results of PayNativeListData.copy,
            // not the nativeItems objects themselves.
            List<PayNativeListData> copyList = new ArrayList<>();
            for (PayNativeListData item : nativeItems) {
                if (item.isEnable()) {
                    copyList.add(PayNativeListData.copy(item));
                }
            }
            //刷新下视图
            NativeMainFragment fragment =  (NativeMainFragment) view;
            if (fragment.adapter != null) {
                // Replaces the whole list, so any rows inserted earlier by the Google Pay or
                // history callbacks are gone until those run again below.
                fragment.adapter.items.clear();
                fragment.adapter.items.addAll(copyList);

                fragment.adapter.notifyDataSetChanged();
            }
            //检查GooglePay是否可用
            if (appContext != null && googlePayPriority != -1) {
                if (order != null) {
                    CardUtils.checkGooglePayReady(appContext, order.getPayType(PaymentOption.WALLETS, "1009"), PaymentOption.WALLETS, "1009", new GooglePayCallback(NativeMainPresenter.this));
                }
            }

            //请求最近支付的信息,加入到列表中
            if (order != null) {
                // Runs on every rebuild with an order. Whether Google Pay is configured is passed
                // along; HistoryLoadCallback adds the result.
                PayHistory.load(order, googlePayPriority != -1, new HistoryLoadCallback(this));
            }
        }
        if (view != null) {
             NativeMainFragment fragment =  (NativeMainFragment) view;
             if (fragment.recyclerView != null) {
                fragment.recyclerView.setVisibility(View.VISIBLE);
            }
            //取消加载
             if(fragment.activity != null) {
                 //隐藏loading
                 fragment.activity.hideLoading();
             }
        }
    }

    /**
     * Tasks started with cancelOnDestroy false, such as the cache save (task 2), keep running.
     * Clearing view makes the later callbacks skip the list; clearing activity makes onItemClick
     * ignore clicks.
     */
    @Override
    public void onDestroy() {
        //停止线程操作
        for (Map.Entry<Integer, Tasks.LoadingTask> entry : loadTasks.entrySet()) {
            Tasks.LoadingTask task = entry.getValue();
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED && task.cancelOnDestroy) {
                task.cancel(true);
            }
        }
        this.activity = null;
        this.view = null;
    }

    /**
     * The viewType chooses the action: 3 pays through a UPI app, 5 and 7 pay directly with a
     * wallet or a bank, 6, 9, 4 and 8 open the wallets, card, UPI and net banking screens, and any
     * other value does nothing.
     */
    @Override
    public void onItemClick(PayNativeListData data) {
        Logger.debug(LOG, "onItemClick :" + data.viewType);
        // No click can act before loadOrder has found an order, or after onDestroy.
        if (activity == null || order == null) {
            Logger.debug(LOG, "onItemClick error:" + activity + ", " + order);
            return;
        }
        String merchantOrderId =  order.getmOrderId();
        switch (data.viewType) {
            case 3:
                if (!TextUtils.isEmpty(merchantOrderId) && !TextUtils.isEmpty(data.code)) {
                    // data.code is the UPI app's package, as checked in buildItems.
                    new UpiPayRequest(data.code,PayEventTracker.PayEventInfo.Source.HOME).pay(merchantOrderId, new PayNavigator() {
                        @Override
                        public void onClose() {
                            if (NativeMainPresenter.this.view != null) {
                                AbstractBasePayActivity payActivity = ((NativeMainFragment) NativeMainPresenter.this.view).activity;
                                if (payActivity != null) {
                                    payActivity.hideLoading();
                                }
                            }
                        }

                        @Override
                        public void showProgress() {
                            if (NativeMainPresenter.this.view != null) {
                                ((NativeMainFragment) NativeMainPresenter.this.view).showProgress();
                            }
                        }
                    }, activity);
                }
                return;
            case 5:
            case 7:
                if (!TextUtils.isEmpty(merchantOrderId) && !TextUtils.isEmpty(data.code)) {
                    String name = data.data;
                    String code = data.code;
                    String iconUri = data.iconUri;
                    PayEventTracker.PayEventInfo.Source source = PayEventTracker.PayEventInfo.Source.HOME;

                    // The same request type serves both wallets (5) and net banking (7); only the
                    // payment option differs.
                    PaymentOption inType = data.viewType == 5 ? PaymentOption.WALLETS : PaymentOption.NET_BANKING;

                    new OptionPayRequest(name, code, inType, source ,iconUri).pay(merchantOrderId, new PayNavigator() {
                        @Override
                        public void showProgress() {
                            if (NativeMainPresenter.this.view != null) {
                                ((NativeMainFragment) NativeMainPresenter.this.view).showProgress();
                            }
                        }
                    }, activity);
                    return;
                }
                return;
            case 6:
                // Each screen is started with its own request code: 10002 wallets, 10003 card,
                // 10004 UPI, 10001 net banking.
                WalletsActivity.start(activity, merchantOrderId, 10002);
                PayEventTracker.trackEntry(activity, merchantOrderId, PayEventTracker.Entry.WALLETS);
                return;
            case 9:
                CardOptionActivity.start(this.activity, merchantOrderId, 10003);
                PayEventTracker.trackEntry(this.activity, merchantOrderId, PayEventTracker.Entry.CARD);
                return;
            case 4:
                // The UPI screen opens only with a non-empty order id, but the entry is tracked
                // either way.
                if (!TextUtils.isEmpty(merchantOrderId)) {
                    UpiClientActivity.start(this.activity, merchantOrderId, 10004);
                }
                PayEventTracker.trackEntry(this.activity, merchantOrderId, PayEventTracker.Entry.UPI);
                return;
            case 8:
                NetBankingActivity.start(this.activity, merchantOrderId, 10001);
                PayEventTracker.trackEntry(this.activity, merchantOrderId, PayEventTracker.Entry.NET_BANKING);
                return;
            default:
                return;
        }
    }

    /**
     * Starting a task under a key already in use cancels the old task if it is still running, then
     * stores the new one under that key.
     */
    public void startLoadTask(int what,boolean cancelOnDestroy){
        if(loadTasks.containsKey(what)){
            Tasks.LoadingTask task = loadTasks.get(what);
            if(task != null ) {
                if (task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancel(true);
                    loadTasks.remove(task);
                }
            }
        }
        Tasks.LoadingTask loadTask = new Tasks.LoadingTask(what,cancelOnDestroy ,this);
        loadTasks.put(what,loadTask);
        loadTask.start();
    }

    @Override
    public  void onTaskStarted(int what) {
        switch (what) {
            case 2:
                if (listText != null && listText.length() > 0 && activity != null) {
                    CacheManager.getInstance(activity.getApplicationContext()).put(PayService.getInstance().isDebugMode() ? "home_config_debug_cache" : "home_config_cache", listText);
                    // Cleared after saving, so a second run of task 2 does not write it again.
                    listText = null;
                    Logger.info(LOG, "save cache finish");
                    return;
                }
                return;
            case 1:
                String cachedJson = null;
                try {
                    // Any exception here, including one from a cleared activity, leaves cachedJson
                    // null and the bundled asset is used instead.
                    cachedJson = CacheManager.getInstance(activity.getApplicationContext()).get(PayService.getInstance().isDebugMode() ? "home_config_debug_cache" : "home_config_cache");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(cachedJson)) {
                    List<HomeConfig> cachedConfigs = null;
                    Logger.info(LOG, "load cache");
                    try {
                        cachedConfigs = JsonUtils.parseList(cachedJson, HomeConfig.class);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // A cached list of two or fewer sections is not trusted. Example: a cache that
                    // holds 2 configs falls through to the asset file, while one with 3 is used.
                    if (cachedConfigs != null && cachedConfigs.size() > 2) {
                        //取缓存列表正常，则直接加载。缓存列表不正常，则从本地加载。
                        this.configs = cachedConfigs;

                        // Nothing is rebuilt here; onTaskFinished does that.
                        return;
                    }
                }
                //获取assets\data\下配置的json
                //from local init
                try {
                    Logger.info(LOG, "load local");
                    List<HomeConfig> assetConfigs = JsonUtils.parseList(JsonUtils.readAsset(activity.getApplicationContext(), "data/PayHomeConfig.json"),  HomeConfig.class);
                    // An empty asset list leaves configs as it was. A failure to read or parse it
                    // is only printed.
                    if (assetConfigs.size() != 0) {
                        this.configs = assetConfigs;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                return;
            default:
                return;
        }
    }

}
