/*
 * Builds the netbanking screen's bank list from a popular list and an all-banks list, which the
 * callback fills from the network. Task 1 saves each non-empty list to two stores keyed by the
 * channel's pay type. Task 2 refills any empty list from the key-value cache and, if both stay
 * empty, from asset files named by the channel, after which onTaskFinished rebuilds the list.
 * updateAdapter merges the lists into one sectioned list of enabled banks and sets it on the
 * activity's RecyclerView.
 */
package pay.netbanking;

import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.brilebex.paysdk.pay.model.HeaderListData;
import com.brilebex.paysdk.pay.model.NetBanking;
import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.brilebex.paysdk.pay.mvp.netbanking.NetBankingActivity;

import java.util.List;

import paykit.sdk.pay.channel.PayChannel;
import sdk.core.adapter.ListAdapter;
import sdk.core.adapter.NetBankingAdapter;
import checkout.sdk.core.pay.data.CacheWriter;
import sdk.core.data.JsonUtils;
import sdk.util.CacheManager;
import sdk.util.Logger;
import p.paysdk.PayService;
import p.paysdk.PaySdk;
import paysdk.R;

/**
 * NetBanking Presenter
 */
public class NetBankingPresenter extends BaseNetBankingPresenter {
    /**
     * Log Tag
     */
    public final Logger.LogTag logTag = new Logger.LogTag("NetBankingPresenter");

    /**
     * View
     */
    public final NetBankingViewRef<BaseNetBankingPresenter> view;

    /**
     * Order Id
     */
    public String orderId;

    /**
     * Activity Use for Context
     */
    public ComponentActivity activity;

    /**
     * The channel whose banks are listed
     */
    public PayChannel channel;

    /**
     * All banks
     */
    public List<NetBanking> allBanks;

    /**
     * Popular banks
     */
    public List<NetBanking> popularBanks;

    /**
     * Header List
     */
    public List<HeaderListData> headerList;

    /**
     * The view passed in must be a NetBankingActivity, since the constructor casts it to register
     * itself as that activity's presenter.
     */
    public NetBankingPresenter(ComponentActivity activity, NetBankingViewRef<BaseNetBankingPresenter> view) {
        this.activity = activity;
        this.view = view;
        ((NetBankingActivity) view).setPresenter(this);
    }

    @Override
    public void onTaskStarted(int taskId) {
        if (activity == null) {
            return;
        }

        Logger.info(logTag, "startAsyncTask " + taskId);
        // Task 1 saves what the network gave: each non-empty list goes both to CacheWriter under
        // the brand code and to CacheManager as JSON under cacheKey.
        if (taskId == 1) {
            CacheManager cacheManager = CacheManager.getInstance(PaySdk.getApplication());

            // With no channel the brand code stays null, and cacheKey also returns null.
            String brandCode = null;
            if (channel != null) {
                brandCode = channel.getPayType();
            }

            // A null or empty list is not written, so an earlier cached copy stays in place.
            if (hasItems(allBanks)) {
                CacheWriter.writeAllBanks(brandCode, allBanks);

                String jsonString = JsonUtils.toJson(allBanks);
                // An empty serialization is skipped; task 2 treats an empty cached string as
                // missing as well.
                if (!TextUtils.isEmpty(jsonString)) {
                    cacheManager.put(cacheKey(true), jsonString);
                    Logger.info(logTag, "save all cache finish");
                }
            }
            if (hasItems(popularBanks)) {
                CacheWriter.writePopularBanks(brandCode, popularBanks);

                String jsonString = JsonUtils.toJson(popularBanks);
                if (!TextUtils.isEmpty(jsonString)) {
                    cacheManager.put(cacheKey(false), jsonString);
                    Logger.info(logTag, "save popular cache finish");
                }
            }
        } else if (taskId == 2) {
            // Task 2 follows a failed or empty response: each list that is still empty is refilled
            // from its cached JSON, and the bundled asset files are read only when both remain
            // empty.
            CacheManager cacheManager = CacheManager.getInstance(PaySdk.getApplication());

            // Load cache
            if (!hasItems(allBanks)) {
                // A list the response did fill is kept and only the missing one comes from cache,
                // so the two lists may come from different sources.
                String jsonString = cacheManager.get(cacheKey(true));
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        Logger.info(logTag, "load all cache");
                        allBanks = JsonUtils.parseList(jsonString, NetBanking.class);
                    } catch (Exception e) {
                        // Resetting to null keeps the list counted as empty, so the asset fallback
                        // below can still run.
                        allBanks = null;
                        e.printStackTrace();
                    }
                }
            }
            if (!hasItems(popularBanks)) {
                String jsonString = cacheManager.get(cacheKey(false));
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        Logger.info(logTag, "load popular cache");
                        popularBanks = JsonUtils.parseList(jsonString, NetBanking.class);
                    } catch (Exception e) {
                        popularBanks = null;
                        e.printStackTrace();
                    }
                }
            }
            // Assets are read only when neither list came from the response or the cache; for
            // example, a cached all-banks list with no popular list leaves popular empty and skips
            // the assets.
            if (!hasItems(allBanks) && !hasItems(popularBanks)) {
                try {
                    Logger.info(logTag, "load assets cache");
                    popularBanks = JsonUtils.parseList(JsonUtils.readAsset(activity.getApplicationContext(), channel.getPopularBankListPath()), NetBanking.class);
                    allBanks = JsonUtils.parseList(JsonUtils.readAsset(activity.getApplicationContext(), channel.getAllBankListPath()), NetBanking.class);
                } catch (Exception e) {
                    // Both lists are cleared together, so a popular list that parsed before the
                    // all-banks read failed is not shown on its own.
                    popularBanks = null;
                    allBanks = null;
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTaskFinished(int taskId) {
        Logger.info(logTag, "asyncTaskFinish " + taskId);

        // Only task 2 rebuilds here; on the task 1 path the callback has already called
        // updateAdapter before asking for the save.
        if (taskId == 2) {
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
        // headerList is reused between calls, so clearing it first keeps a second call from
        // appending duplicate rows.
        headerList.clear();
        // Example: popular [A enabled, B disabled] and all [A enabled, C enabled] give [Popular
        // header, A, All header, A, C]; a bank can appear in both sections.
        if (hasItems(popularBanks)) {
            for (NetBanking bank : popularBanks){
                if (bank.isEnable()) {
                    headerList.add(bank);
                }
            }
            if(!headerList.isEmpty()) {
                // The header is added after filtering, so a section whose banks are all disabled
                // gets no header.
                headerList.add(0, new HeaderListData(activity.getString(R.string.pay_banking_popular)));
            }
        }
        if (hasItems(allBanks)) {
            // index marks where the all-banks section starts, so its header lands there whether or
            // not a popular section came first.
            int index = headerList.size();
            for (NetBanking netBanking : allBanks) {
                if (netBanking.isEnable()) {
                    headerList.add(netBanking);
                }
            }
            if (headerList.size() > index) {
                headerList.add(index, new HeaderListData(activity.getString(R.string.pay_banking_all)));
            }
        }

        // With no view the list is still built, but nothing is shown and the loading state is not
        // ended.
        if (view != null) {
            NetBankingActivity netBankingActivity = (NetBankingActivity) view;
            ListAdapter adapter = new NetBankingAdapter(headerList);
            adapter.listener = netBankingActivity;
            netBankingActivity.recyclerView.setAdapter(adapter);
            ((AbstractBasePayActivity) view).hideLoading();
        }
    }

    /**
     * Has Items
     * @param banks Banks
     * @return boolean
     */
    public final boolean hasItems(List banks) {
        // Takes a raw List so it serves both bank lists; null and empty count alike.
        return banks != null && !banks.isEmpty();
    }

    /**
     * Destroy View
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the activity cleared, later task 1 and task 2 calls and updateAdapter return early.
        activity = null;
    }

    /**
     * Cache Key
     * @param isAllList boolean
     * @return String
     */
    public final String cacheKey(boolean isAllList) {
        // Without a channel there is no brand, so no key is made.
        if (channel == null) {
            return null;
        }

        String key;
        // Debug mode uses separate keys, so debug and release runs never read each other's cached
        // lists.
        if (PayService.getInstance().isDebugMode()) {
            key = isAllList ? "banking_all_debug_cache" : "banking_popular_debug_cache";
        } else {
            key = isAllList ? "banking_all_cache" : "banking_popular_cache";
        }

        // Example: pay type NB and the all list outside debug mode give "NB_banking_all_cache".
        return channel.getPayType() + "_" + key;
    }
}
