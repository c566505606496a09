/*
 * Adds no behaviour to PayEventTracker. The companion field is one shared instance of the empty
 * Companion class.
 */
package pay.sdk.channels.beilypay.tracker;

import sdk.pay.core.payment.support.PayEventTracker;

/**
 * BeilyPay's pay events: those of PayEventTracker; the Companion holder is empty.
 */
public final class BeilyPayTracker extends PayEventTracker {
    public static final Companion companion = new Companion();

    public static final class Companion {
    }
}
