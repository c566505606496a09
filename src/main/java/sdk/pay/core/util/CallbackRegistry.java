/*
 * App hooks live in static fields, so a value set once lasts for the whole process and is seen by
 * every screen.
 */
package sdk.pay.core.util;

import p.paysdk.ActivityCallback;

/**
 * Hooks the app may set on the pay SDK.
 */
public final class CallbackRegistry {

    private CallbackRegistry() {
    }

    public static final class Holder {
        /**
         * When set, back on the native pay screen's list hands the screen to it instead of closing.
         */
        public static ActivityCallback activityCallback;

        private Holder() {
        }
    }
}
