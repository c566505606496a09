/*
 * The map holds every value as text, and it is null when the page sent something other than a JSON
 * object.
 */
package gateway.core.bridge.js;

import java.util.Map;

/**
 * Receives the checkout page's payment result, with the status under txStatus.
 */
public interface PaymentFlowListener {
    void onPaymentResult(Map<String, String> responseMap);
}
