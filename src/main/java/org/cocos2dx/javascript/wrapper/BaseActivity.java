/*
 * The launcher Activity keeps a static handle to itself and passes every activity result on to
 * FFPayWrapper.
 */
package org.cocos2dx.javascript.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrilin.fff.pay.FFPayWrapper;

/**
 * The game's launcher Activity: the pay SDK starts its screens from it and its results go back to
 * the pay wrapper.
 */
public class BaseActivity extends Activity {

    public static BaseActivity Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate overwrites this handle, so it always points at the most recently created
        // instance.
        Instance = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs after super, for every request code, so the wrapper receives results it did
        // not start as well.
        FFPayWrapper.onActivityResult(requestCode, resultCode, data);
    }
}
