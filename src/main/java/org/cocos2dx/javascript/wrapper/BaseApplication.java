/*
 * Sets up the app in a fixed order: the static handle, then logging for debuggable builds, then
 * the channel registries, then the pay SDK, then the feedback SDK. The same debuggable flag drives
 * the pay SDK's log mode and the feedback SDK's debug mode.
 */
package org.cocos2dx.javascript.wrapper;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.lanrilin.fff.pay.FFPayWrapper;
import com.service.feedbacksdk.FeedbackService;

import p.logging.ForwardingLogger;
import p.logging.LogcatPrinter;
import p.logging.Logger;
import p.paysdk.PaySdk;
import pay.channels.WapChannelRegistry;
import pay.channels.WebChannelRegistry;

/**
 * The game's Application: it starts the pay SDK with the channel registries (only those added
 * before init are loaded), then the feedback SDK. A debuggable app logs and shows the SDK's errors.
 */
public class BaseApplication extends Application {

    public static BaseApplication Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
        // The flag is read from the installed ApplicationInfo, so it follows the build's
        // debuggable setting.
        boolean isLog = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (isLog) {
            // Logging goes to logcat only in debuggable builds; other builds plant no logger here.
            Logger.plant(new ForwardingLogger(new LogcatPrinter()));
        }
        PaySdk.addAdapter(new WapChannelRegistry());
        PaySdk.addAdapter(new WebChannelRegistry());
        FFPayWrapper.init(this, isLog);
        // The feedback SDK's debug setting is applied before its init runs.
        FeedbackService.setDebug(isLog);
        FeedbackService.initWithDefaultConfig(this);
    }
}
