/*
 * callback starts null and enabled starts true; the static setter only assigns the flag.
 */
package app.pay.core.api.service;

/**
 * What a payer hands its pay service: the callback to report to, and a flag.
 */
public class PayServiceConfig {
    public PayCallback callback;
    public boolean enabled = true;

    public static void setEnabled(PayServiceConfig config, boolean enabled) {
        config.enabled = enabled;
    }
}
