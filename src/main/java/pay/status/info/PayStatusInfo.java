package pay.status.info;

import pay.kit.core.payment.util.PayEventTracker;

/**
 * Adds nothing to PayEventTracker; the Companion holder is empty.
 */
public final class PayStatusInfo extends PayEventTracker {
    public static final Companion companion = new Companion();

    public static final class Companion {
    }
}
