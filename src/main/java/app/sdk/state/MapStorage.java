/*
 * Lazily created, process-wide singleton that holds the SDK's string key-value state in a public
 * HashMap.
 */
package app.sdk.state;

import java.util.HashMap;

public class MapStorage implements ParamStore {
    public static MapStorage instance;
    public HashMap<String, String> values = new HashMap<>();

    public static synchronized MapStorage getInstance() {
        if (instance == null) {
            instance = new MapStorage();
        }

        return instance;
    }
}
