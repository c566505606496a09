/*
 * Builds the wallets screen's list from the wallets the callback sets. Task 1 saves a non-empty
 * list to CacheWriter and, as JSON, to CacheManager. Task 2 refills an empty list from the cache
 * or, failing that, from a bundled asset, after which onTaskFinished rebuilds the list.
 * updateAdapter keeps each enabled wallet whose code has a non-empty pay type in the order's
 * session and that PayOptionLogic accepts, adds a header and sets the adapter on the activity's
 * RecyclerView.
 */
package pay.wallets;

import android.app.Activity;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.brilebex.paysdk.pay.model.HeaderListData;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.model.Wallets;
import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.brilebex.paysdk.pay.mvp.wallets.WalletsActivity;

import java.util.List;

import sdk.core.adapter.ListAdapter;
import sdk.core.adapter.WalletsAdapter;
import checkout.sdk.core.pay.data.CacheWriter;
import sdk.core.data.JsonUtils;
import sdk.util.CacheManager;
import sdk.util.Logger;
import pay.option.PayOptionLogic;
import p.paysdk.PayService;
import paysdk.R;

/**
 * Wallets Presenter
 */
public class WalletsPresenter extends BaseWalletsPresenter {
    /**
     * Log Tag
     */
    public final Logger.LogTag logTag = new Logger.LogTag("WalletsPresenter");

    /**
     * View
     */
    public final WalletsViewRef<BaseWalletsPresenter> view;

    /**
     * Wallets
     */
    public List<Wallets> wallets;

    /**
     * Activity Use for Context
     */
    public ComponentActivity activity;

    /**
     * Order Id
     */
    public String orderId;

    /**
     * Wallet Headers
     */
    public List<HeaderListData> walletHeaders;

    /**
     * The view passed in must be a WalletsActivity, since the constructor casts it to register
     * itself as that activity's presenter.
     */
    public WalletsPresenter(ComponentActivity activity, WalletsViewRef<BaseWalletsPresenter> view) {
        this.activity = activity;
        this.view = view;
        ((WalletsActivity) view).setPresenter(this);
    }

    @Override
    public void onTaskStarted(int taskId) {
        // Logged before the activity check, so a task skipped after onDestroy still appears in the
        // log.
        Logger.info(logTag, "startAsyncTask " + taskId);

        if (activity == null) {
            return;
        }

        if (taskId == 1) {
            // Nothing is saved for a null or empty list, so any earlier cached copy stays in
            // place.
            if (wallets == null || wallets.size() == 0) {
                return;
            }

            CacheWriter.writeWallets(wallets);

            String jsonString = JsonUtils.toJson(wallets);
            if (!TextUtils.isEmpty(jsonString)) {
                Activity context = this.activity;
                if (context == null) {
                    return;
                }

                // Debug and release use separate keys; task 2 makes the same choice, so the two
                // places must stay in step.
                String key = "wallets_debug_cache";
                if (!PayService.getInstance().isDebugMode()) {
                    key = "wallets_cache";
                }

                CacheManager cacheManager = CacheManager.getInstance(context.getApplicationContext());
                cacheManager.put(key, jsonString);
                Logger.info(logTag, "save cache finish");
            }
        } else if (taskId == 2) {
            // Load cache
            if (wallets == null || wallets.size() == 0) {
                // Runs only when the response left no wallets; the cache is tried before the
                // asset.
                String key = "wallets_debug_cache";
                if (!PayService.getInstance().isDebugMode()) {
                    key = "wallets_cache";
                }

                String jsonString = CacheManager.getInstance(activity.getApplicationContext()).get(key);
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        Logger.info(logTag, "load cache");
                        wallets = JsonUtils.parseList(jsonString, Wallets.class);
                        // Returning here skips the asset read, so a cache that parses wins even if
                        // it holds no wallets.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached when the cache is empty or fails to parse; if this read fails too,
                // wallets keeps its previous value.
                try {
                    Logger.info(logTag, "load assets cache");
                    wallets = JsonUtils.parseList(JsonUtils.readAsset(activity.getApplicationContext(), "data/WalletsList.json"), Wallets.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTaskFinished(int taskId) {
        Logger.info(logTag, "asyncTaskFinish " + taskId);

        if (taskId == 2) {
            // Only task 2 rebuilds here; on the task 1 path the callback has already called
            // updateAdapter before asking for the save.
            updateAdapter();
        }
    }

    /**
     * Update Adapter
     */
    public final void updateAdapter() {
        // A list that arrives after onDestroy has cleared the activity is not shown.
        if (activity == null) {
            return;
        }
        // With no wallets, walletHeaders is left as it was and still handed to the adapter below.
        if (wallets != null && !wallets.isEmpty()) {
            walletHeaders.clear();
            for (Wallets wallet : wallets) {
                PayService payService = PayService.getInstance();
                String orderId = this.orderId;
                PaymentOption paymentOption = PaymentOption.WALLETS;
                String walletCode = wallet.getCode();
                PayOrder payOrder;
                PayService.PaySession session;
                // The sessions lookup holds the PayService monitor; the order is then read from
                // the session outside the lock.
                synchronized (payService) {
                    session = payService.sessions.get(orderId);
                }
                payOrder = session == null ? null : session.order;
                String walletsConfig = payOrder == null ? null : payOrder.getPayType(paymentOption, walletCode);

                // A wallet whose code has no pay type in this order is dropped before the enable
                // check runs.
                if (TextUtils.isEmpty(walletsConfig)) {
                    continue;
                }

                // Example: wallets A and B both enabled, with the order giving A a pay type that
                // PayOptionLogic accepts and B none, yield [Wallets header, A].
                if (wallet.isEnable() && PayOptionLogic.isPayOptionSupported(walletsConfig, PaymentOption.WALLETS, wallet.getCode())) {
                    walletHeaders.add(wallet);
                }
            }

            if (!walletHeaders.isEmpty()) {
                // The header is added only when at least one wallet passed, so an empty result has
                // no header row.
                walletHeaders.add(0, new HeaderListData(activity.getString(R.string.pay_native_wallets).toUpperCase()));
            }

        }

        // With no view the list is still built, but nothing is shown and the loading state is not
        // ended.
        if (view != null) {
            WalletsActivity walletsActivity = (WalletsActivity) view;
            ListAdapter adapter = new WalletsAdapter(walletHeaders);
            adapter.listener = walletsActivity;
            walletsActivity.recyclerView.setAdapter(adapter);
            ((AbstractBasePayActivity) view).hideLoading();
        }
    }

    /**
     * Destroy View
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }
}
