package org.cocos2dx.javascript.wrapper;

import android.app.Application;

/**
 * The game's Application: it starts the SDKs the game uses.
 */
public class BaseApplication extends Application {

    public static BaseApplication Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
    }
}
