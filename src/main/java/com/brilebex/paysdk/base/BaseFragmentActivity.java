/*
 * Common activity base of the pay screens, giving them one shared static log tag.
 */
package com.brilebex.paysdk.base;

import androidx.appcompat.app.AppCompatActivity;

import sdk.util.Logger;

/**
 * Base of the pay SDK's screens.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    public static final Logger.LogTag LOG_TAG = new Logger.LogTag("BaseFragmentActivity");
}
