/*
 * Turns the JSON text that a checkout page posts into a flat string map and passes it to the
 * PaymentFlowListener.
 */
package gateway.core.bridge.js;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The page's global PaymentJSInterface: the checkout page hands over its result as a JSON object,
 * e.g. {"txStatus":"SUCCESS","txMsg":"..."}.
 */
public class PaymentJsInterface {
    public final PaymentFlowListener listener;

    public PaymentJsInterface(PaymentFlowListener listener) {
        this.listener = listener;
    }

    /**
     * Text that is not a JSON object reaches the listener as a null map.
     */
    @JavascriptInterface
    public void onPaymentResult(String response) {
        Map<String, String> result = null;
        try {
            JSONObject json = new JSONObject(response);
            // Created only after the text parses, so a bad payload leaves result null.
            result = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns numbers, booleans and nested objects into their text form.
                result.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called on the WebView's bridge thread, not the UI thread.
        listener.onPaymentResult(result);
    }
}
