/*
 * Holds the single callback that a session's order results are sent to; until it is set, it is
 * null.
 */
package sdk.pay.core;

import p.paysdk.PayCallback;

/**
 * What a pay session reports its order's results to.
 */
public class PaySessionConfig {
    public PayCallback callback;
}
