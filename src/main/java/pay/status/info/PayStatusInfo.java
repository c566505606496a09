/*
 * Adds nothing to PayEventTracker beyond an empty static Companion instance.
 */
package pay.status.info;

import sdk.pay.core.payment.support.PayEventTracker;

public final class PayStatusInfo extends PayEventTracker {
    public static final Companion companion = new Companion();

    public static final class Companion {
    }
}
