package com.freshchat.consumer.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Freshchat support-chat SDK, a remote support service that no registry serves.
 * It keeps the config, user and user properties it is given, answers the unread count it holds
 * (unreadCount; the real SDK announces a change with the local broadcast
 * com.freshchat.consumer.sdk.MessageCountChanged) and "opens" the FAQ screen by keeping its options
 * and printing them with the user's properties.
 */
public class Freshchat {
    private static Freshchat instance;

    public FreshchatConfig config;
    public FreshchatUser user;
    public final Map<String, String> userProperties = new LinkedHashMap<>();
    public int unreadCount;
    public FaqOptions shownFaq;

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
        System.out.println("Freshchat init: appId=" + config.appId + " domain=" + config.domain);
    }

    public FreshchatUser getUser() {
        if (user == null) {
            user = new FreshchatUser();
        }
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        this.user = user;
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        userProperties.putAll(properties);
    }

    public void getUnreadCountAsync(UnreadCountCallback callback) {
        int count = unreadCount;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, count));
    }

    public static void showFAQs(Context context, FaqOptions options) {
        Freshchat freshchat = getInstance(context);
        freshchat.shownFaq = options;
        System.out.println("Freshchat FAQ: tags=" + options.tags + " contactUs=" + options.showContactUsOnFaqScreens
                + " user=" + freshchat.getUser().firstName + " properties=" + freshchat.userProperties);
    }
}
