package com.payu.samsungpay;

import com.payu.modules.UpiAppModule;

/**
 * Stand-in for PayU's Samsung Pay module, which the UPI SDK loads by this class name: see
 * UpiAppModule.
 */
public class SamsungWrapper extends UpiAppModule {

    public SamsungWrapper() {
        super("com.samsung.android.spay");
    }
}
