/*
 * A mutable map of string values, filled by chained puts and read back by key.
 */
package gateway.pay.sdk.payment.log;

import java.util.HashMap;
import java.util.Map;

/**
 * One log report: its values by name ("log_data", "log_id", "request_time").
 */
public class LogData {
    private final Map<String, String> values = new HashMap<>();

    /**
     * Returns this so that puts can chain; a repeated key replaces its earlier value.
     */
    public LogData put(String key, String value) {
        values.put(key, value);
        return this;
    }

    /**
     * Null for a key that was never put.
     */
    public String getValue(String key) {
        return values.get(key);
    }
}
