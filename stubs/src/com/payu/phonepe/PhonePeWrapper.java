package com.payu.phonepe;

import com.payu.modules.UpiAppModule;

/**
 * Stand-in for PayU's PhonePe module, which the UPI SDK loads by this class name: see
 * UpiAppModule.
 */
public class PhonePeWrapper extends UpiAppModule {

    public PhonePeWrapper() {
        super("com.phonepe.app");
    }
}
