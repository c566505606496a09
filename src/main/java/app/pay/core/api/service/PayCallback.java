package app.pay.core.api.service;

/**
 * What a payer reports to; payers cast it to PayManager.ErrorCallback to report results.
 */
public interface PayCallback {
}
