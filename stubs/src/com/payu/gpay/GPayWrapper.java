package com.payu.gpay;

import com.payu.modules.UpiAppModule;

/**
 * Stand-in for PayU's Google Pay module, which the UPI SDK loads by this class name: see
 * UpiAppModule.
 */
public class GPayWrapper extends UpiAppModule {

    public GPayWrapper() {
        super("com.google.android.apps.nbu.paisa.user");
    }
}
