/*
 * Opens a support FAQ screen for a given user by setting up the Freshchat client from app
 * credentials and tagging the user with a per-user service code. Credentials (KeyResponse) and
 * service codes are read first from an ACache disk cache, with keys that depend on the debug flag,
 * and are requested from the server only on a miss. init must run first, since it stores the
 * application context and settings that every later cache and request call reads. openFeedback
 * shows a loading dialog, makes sure the client is set up, resolves the service code, pushes the
 * user's profile and properties to the client, then shows filtered FAQs. A local broadcast
 * receiver passes unread message counts to the static listener.
 */
package com.service.feedbacksdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.service.feedbacksdk.core.settings.SettingsStore;
import com.service.feedbacksdk.logic.model.DataBean;
import com.service.feedbacksdk.logic.model.KeyResponse;
import com.service.feedbacksdk.logic.model.ServiceCodeResponse;
import com.service.feedbacksdk.logic.model.User;

import app.feedback.DismissReset;
import app.feedback.KeyResponseCallback;
import app.feedback.UserKeyCallback;
import app.feedback.http.ResponseCallback;
import app.feedback.http.SettingsHolder;
import app.feedback.core.http.request.KeyRequest;
import app.feedback.core.http.request.ServiceCodeRequest;
import app.feedback.core.util.ACache;
import app.feedback.core.util.JsonUtils;
import app.feedback.core.util.LoadingDialog;
import app.feedback.util.Logger;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static and reached through INSTANCE, so every entry point sees the same context,
 * client, dialog and listener.
 */
public final class FeedbackService {
    /**
     * Picks the "_debug" or "_release" suffix of every cache key, so debug and release builds
     * never read each other's cached credentials or service codes. Set it before init, because
     * init already reads the cache.
     */
    public static boolean debug;
    /**
     * Application context stored by init; it is null until then, and every ACache.get and request
     * call takes it.
     */
    public static Context context;
    /**
     * Filled lazily by getFreshchat; openFeedback treats a non-null value as meaning the client
     * setup has already run.
     */
    public static Freshchat freshchat;
    /**
     * Only the most recent dialog is kept; openFeedback dismisses the previous one before
     * replacing this reference.
     */
    public static LoadingDialog loadingDialog;
    /**
     * Receives unread counts from UnreadCountForwarder; it may stay null, in which case counts are
     * only logged.
     */
    public static CodeCallback listener;
    public static final FeedbackService INSTANCE;
    public static final Logger.LogFile logger;
    public static final UnreadReceiver unreadReceiver;

    static {
        INSTANCE = new FeedbackService();
        logger = new Logger.LogFile("FBService");
        // Built once so the same receiver object can be unregistered and registered again across
        // repeated initFreshchat calls.
        unreadReceiver = new UnreadReceiver();
    }

    public static final void setDebug(boolean debug) {
        FeedbackService.debug = debug;
    }

    /**
     * Must run before any other entry point. A cache hit sets up the client right away; on a miss
     * only the key request is started here, with KeyResponseCallback receiving the result.
     */
    public static final void init(Context context, SettingsStore netConfig) {
        SettingsHolder.settings = netConfig;
        // The application context is stored rather than the caller's, so the static field does not
        // keep an Activity alive.
        FeedbackService.context = context.getApplicationContext();
        // 尝试从缓存中获取KeyResponse
        KeyResponse cachedKeyResponse = INSTANCE.getCachedKeyResponse();
        if (cachedKeyResponse != null) {
            INSTANCE.initFreshchat(cachedKeyResponse);
        } else {
            Logger.log(logger, "application get Key from server");
            // 缓存没有,则从网络获取
            KeyRequest.request(FeedbackService.context, new KeyResponseCallback()).execute();
        }
    }

    public final void initFreshchat(KeyResponse keyResponse) {
        // If any of app id, key or domain is null, nothing happens: the client is not configured
        // and no unread receiver is registered.
        if (keyResponse.getAppId() != null && keyResponse.getAppKey() != null && keyResponse.getDomain() != null) {
            FreshchatConfig freshchatConfig = new FreshchatConfig(keyResponse.getAppId(), keyResponse.getAppKey());
            freshchatConfig.setDomain(keyResponse.getDomain());
            Freshchat freshchat = INSTANCE.getFreshchat(context);
            if (freshchat != null) {
                freshchat.init(freshchatConfig);
            }
            // 注册未读消息广播
            IntentFilter intentFilter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            // Unregistering first keeps exactly one registration when this runs more than once,
            // for example from init and again from openFeedback.
            localBroadcastManager.unregisterReceiver(unreadReceiver);
            localBroadcastManager.registerReceiver(unreadReceiver, intentFilter);
            Logger.log(logger, "register unread broadcast!");
        }
    }

    public static final void saveKeyResponse(FeedbackService service, KeyResponse keyResponse) {
        // 将对象转换成JSON字符串
        String json = JsonUtils.toJson(keyResponse);
        // 使用ACache将数据缓存，并设置过期时间
        ACache aCache = ACache.get(context);
        // Null or empty JSON is not written, which leaves any earlier cached entry in place.
        if (!((json == null || json.length() == 0))) {
            String key = debug ? "keyResponse_debug" : "keyResponse_release";
            // The lifetime is 604800 seconds (7 × 24 × 60 × 60), that is, seven days.
            aCache.put(key, json, 7 * 24 * 60 * 60); // 缓存7天
        }
    }

    /**
     * Returns null on a miss, an empty entry, or JSON that fails to parse; in each case init and
     * openFeedback fall back to the network key request.
     */
    public final KeyResponse getCachedKeyResponse() {
        // 从缓存获取
        ACache aCache = ACache.get(context); // `context`是你的应用上下文

        String key = debug ? "keyResponse_debug" : "keyResponse_release";
        String keyResponseJson = aCache.get(key);
        if (!(keyResponseJson == null || keyResponseJson.length() == 0)) {
            try {
                // 将JSON字符串转换回KeyResponse对象
                return JsonUtils.GSON.fromJson(keyResponseJson, KeyResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final void initWithDefaultConfig(Context context) {
        SettingsStore netConfig = new SettingsStore.Builder().build();
        init(context, netConfig);
    }

    /**
     * Creates the client on the first call and reuses it afterwards; this is the only place the
     * static freshchat field is set.
     */
    public final Freshchat getFreshchat(Context context) {
        if (freshchat == null) {
            freshchat = Freshchat.getInstance(context);
        }

        return freshchat;
    }

    /**
     * Both arguments are checked up front, and IllegalArgumentException is thrown before any
     * dialog appears.
     */
    public static final void openFeedback(User user, Activity activity) {
        if (user == null) {
            throw new IllegalArgumentException("user can not be null");
        }
        if (activity == null) {
            throw new IllegalArgumentException("activity can not be null");
        }
        // Closes any dialog left from an earlier call before the new one replaces the reference.
        INSTANCE.dismissLoading();
        // 拉起loading
        loadingDialog = new LoadingDialog(activity, StyleIds.loading_dialog, activity.getResources().getString(ResourceIds.feedback_loading));
        if (loadingDialog != null) {
            loadingDialog.setOnDismissListener(DismissReset.instance);
        }
        // Showing a dialog on a finishing Activity is skipped; the flow still continues without a
        // visible loader.
        if (!activity.isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        // 查找本地是否有初始化,如果没有,重新从本地或者网络获取key
        if (freshchat != null) {
            Logger.log(logger, "freshchat has been initialized!");
        } else {
            Logger.log(logger, "freshchat do not initialized!");
            // 从本地获取
            KeyResponse keyResponse = INSTANCE.getCachedKeyResponse();
            // On a cache miss the method returns after starting the key request, so
            // loadServiceCode is not reached here; UserKeyCallback is given the user for the steps
            // that follow.
            if (keyResponse == null) {
                Logger.log(logger, "init failed get Key from network");
                // 缓存没有,则从网络获取
                KeyRequest.request(context, new UserKeyCallback(user)).execute();
                return;
            } else {
                Logger.log(logger, "get Key from ACache");
                INSTANCE.initFreshchat(keyResponse);
            }
        }

        // 查找serviceCode,先从本地查找,如果没有则从网络获取
        INSTANCE.loadServiceCode(user);
    }

    /**
     * Cache first, then network. On the network path the loader stays up and ServiceCodeCallback
     * dismisses it; on a cache hit it is dismissed here.
     */
    public final void loadServiceCode(User user) {
        // 查找本地服务代码
        String key = buildServiceCodeKey(user.getMid(), user.getLanguage());

        ACache aCache = ACache.get(context);
        String serviceCodeJson = aCache.get(key);
        ServiceCodeResponse serviceCodeResponse = null;
        if (!(serviceCodeJson == null || serviceCodeJson.length() == 0)) {
            try {
                // 将JSON字符串转换回ServiceCodeResponse对象
                serviceCodeResponse = JsonUtils.GSON.fromJson(serviceCodeJson, ServiceCodeResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unparsable JSON leaves serviceCodeResponse null, so it falls through to the server fetch
        // just as a plain miss does.
        if (serviceCodeResponse == null) {
            fetchServiceCodeFromServer(user);
        } else {
            Logger.log(logger, "get service code from ACache");
            dismissLoading();
            DataBean data = serviceCodeResponse.getData();

            // 匹配code，并且上传
            if (data != null) {
                String serviceCode = data.getServiceCode();
                Integer staffService = data.getStaffService();
                // If the cached data lacks either field, the loader is closed and nothing else
                // happens: no user update and no FAQ screen.
                if (serviceCode != null && staffService != null) {
                    INSTANCE.updateFreshchatUser(user, serviceCode, staffService);
                }
            } else {
                // 缓存中没有数据,则从网络获取
                fetchServiceCodeFromServer(user);
            }
        }
    }

    /**
     * Example: mid "42" and language "en" with debug false give "service_code_42_en_release", so
     * there is one cache entry per user and language.
     */
    public final String buildServiceCodeKey(String mid, String language) {
        return debug ? "service_code_" + mid + '_' + language + "_debug" : "service_code_" + mid + '_' + language + "_release";
    }

    private static final class ServiceCodeCallback implements ResponseCallback {
        private final User user;

        @Override
        public void onSuccess(Object response, Object request, boolean isCache) {
            ServiceCodeResponse serviceCodeResponse = (ServiceCodeResponse) response;
            INSTANCE.dismissLoading();
            if (serviceCodeResponse != null) {
                Integer code = serviceCodeResponse.getStatus();
                // Only a status of exactly 1 counts as success; a null or any other status shows
                // the server message as a toast, if there is one, and nothing is cached.
                if (code == null || code != 1) {
                    String msg = serviceCodeResponse.getMsg();
                    if (msg != null) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    DataBean data = serviceCodeResponse.getData();
                    if (data != null) {
                        // 缓存ServiceCode
                        String json = JsonUtils.toJson(serviceCodeResponse);
                        ACache aCache = ACache.get(context);
                        String key = INSTANCE.buildServiceCodeKey(user.getMid(), user.getLanguage());
                        if (!(json == null || json.length() == 0)) {
                            // Cached for 86400 seconds (24 × 60 × 60), one day, under the same key
                            // that loadServiceCode reads.
                            aCache.put(key, json, 24 * 60 * 60); // 缓存1天
                        }
                        // 匹配code，并且上传
                        String serviceCode = data.getServiceCode();
                        Integer staffService = data.getStaffService();
                        // The Integer staffService is unboxed when it is passed on, which is why
                        // both fields are checked for null first.
                        if (serviceCode != null && staffService != null) {
                            INSTANCE.updateFreshchatUser(user, serviceCode, staffService);
                        }
                    }
                }
            } else {
                // 处理无效数据
                Logger.log(FeedbackService.logger, "response is null");
            }
        }

        @Override
        public void onError(Exception e, Object request) {
            INSTANCE.dismissLoading();
            Logger.log(FeedbackService.logger, "getKey Error " + e);
        }

        ServiceCodeCallback(User user) {
            this.user = user;
        }
    }

    /**
     * Runs once a service code is known. It updates the client user's name and email, attaches the
     * user properties including the code, then opens the FAQ screen. If setting the user or the
     * properties is refused, the exception is printed and the FAQ screen still opens.
     */
    public final void updateFreshchatUser(User user, String serviceCode, int staffService) {
        // serviceCode和用户信息上传服务
        Freshchat freshchat = getFreshchat(context);
        FreshchatUser freshchatUser = freshchat != null ? freshchat.getUser() : null;
        // Only the value 1 turns on the contact-us options on the FAQ screen; 0 or any other value
        // hides them.
        boolean haveAFSFeature = staffService == 1;
        if (freshchatUser != null) {
            freshchatUser.setFirstName(user.getNickName());
        }

        if (freshchatUser != null) {
            freshchatUser.setEmail(user.getEmail());
        }

        try {
            if (freshchatUser != null) {
                Freshchat fc = INSTANCE.getFreshchat(context);
                if (fc != null) {
                    fc.setUser(freshchatUser);
                }
            }
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
        }
        // Insertion order is kept, so the properties go out in the order listed; "code" carries
        // the same service code that filters the FAQs.
        Map<String, String> userProperties = new LinkedHashMap<>();
        userProperties.put("uid", user.getUid());
        userProperties.put("nickName", user.getNickName());
        userProperties.put("language", user.getLanguage());
        userProperties.put("module", user.getModule());
        userProperties.put("state", user.getState());
        userProperties.put("channelId", user.getChannelId());
        userProperties.put("versionCode", user.getVersionCode());
        userProperties.put("realName", user.getRealName());
        userProperties.put("isPanCard", user.isPanCard());
        userProperties.put("email", user.getEmail());
        userProperties.put("isVip", user.isVip());
        userProperties.put("productOrderId", user.getProductOrderId());
        userProperties.put("paymentOrderId", user.getPaymentOrderId());
        userProperties.put("amount", user.getAmount());
        userProperties.put("code", serviceCode);

        try {
            Freshchat fc = getFreshchat(context);
            if (fc != null) {
                fc.setUserProperties(userProperties);
            }
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
        }

        // 展示FAQ
        showFaq(serviceCode, haveAFSFeature);
    }

    /**
     * The single code serves as both the FAQ category tag and the contact-us tag, so the user sees
     * only the categories that match their service code.
     */
    public final void showFaq(String code, boolean isShowContactUs) {
        FaqOptions faqOptions = new FaqOptions();
        List<String> tag = Collections.singletonList(code);
        faqOptions.filterByTags(tag, "", FaqOptions.FilterType.CATEGORY);
        faqOptions.filterContactUsByTags(tag, "");
        faqOptions.showContactUsOnFaqScreens(isShowContactUs);
        faqOptions.showFaqCategoriesAsGrid(false);
        faqOptions.showContactUsOnFaqNotHelpful(isShowContactUs);
        Freshchat.showFAQs(context, faqOptions);
    }

    public final void dismissLoading() {
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void fetchServiceCodeFromServer(User user) {
        Logger.log(logger, "get service code from server");
        // 从网络获取
        ServiceCodeRequest.request(context, user.getMid(), user.getLanguage(), new ServiceCodeCallback(user)).execute();
    }

    /**
     * Fires on the library's message-count-changed broadcast and asks the client for the current
     * unread count asynchronously. It uses the stored application context, not the one passed to
     * onReceive.
     */
    private static final class UnreadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(FeedbackService.logger, "unread broadcast onReceive!");
            Freshchat freshchat = INSTANCE.getFreshchat(FeedbackService.context);
            if (freshchat != null)
                freshchat.getUnreadCountAsync(UnreadReceiver.UnreadCountForwarder.instance);
        }

        private static final class UnreadCountForwarder implements UnreadCountCallback {
            @Override
            public final void onResult(FreshchatCallbackStatus status, int msgCount) {
                Logger.log(FeedbackService.logger, "get unread " + msgCount + " count!");
                // The static field is read once into a local, so the null check and the call see
                // the same value.
                CodeCallback listener = FeedbackService.listener;
                if (listener != null)
                    listener.onResult(msgCount);
            }

            /**
             * One shared, stateless forwarder serves every broadcast.
             */
            public static final FeedbackService.UnreadReceiver.UnreadCountForwarder instance = new FeedbackService.UnreadReceiver.UnreadCountForwarder();
        }
    }
}
