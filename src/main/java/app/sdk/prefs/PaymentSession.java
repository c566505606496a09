/*
 * Key-value facade over the shared MapStorage singleton: put stores any value as its
 * String.valueOf text, and get returns a fallback for absent keys. bind copies the whole in-memory
 * map into the private "SdkPrefs" preferences file. clearSession drops a fixed list of order,
 * payment and card keys. Every instance wraps the same singleton, so values written through any
 * PaymentSession, or directly into MapStorage, are seen by all others, including CrashReporter and
 * EventLogger.
 */
package app.sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Map;

import app.sdk.state.MapStorage;
import app.sdk.state.ParamStore;

public class PaymentSession {

    /**
     * Declared as ParamStore, but every method casts it to MapStorage, so any other implementation
     * would cause a ClassCastException.
     */
    public ParamStore store;

    public PaymentSession() {
        store = MapStorage.getInstance();
    }

    public void put(String key, Object value) {
        // A null value becomes the text "null", so a later get returns "null" rather than the
        // fallback.
        String stringValue = String.valueOf(value);
        ((MapStorage) store).values.put(key, stringValue);
    }

    public String get(String key, String ifNull) {
        String value = ((MapStorage) store).values.get(key);

        return value == null ? ifNull : value;
    }

    public void bind(Context appContext){
        MapStorage ms = (MapStorage)store;
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("SdkPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clearing first makes the file mirror the map exactly, so keys removed from memory also
        // disappear from the file.
        editor.clear();
        // keys and values are stored Base64-encoded
        for (Map.Entry<String, String> entry : ms.values.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // NO_WRAP keeps each encoded string on one line, and both keys and values use the
            // platform default charset.
            editor.putString(Base64.encodeToString(key.getBytes(Charset.defaultCharset()), Base64.NO_WRAP),
                    value == null ? null : Base64.encodeToString(value.getBytes(Charset.defaultCharset()), Base64.NO_WRAP));
        }

        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }


    /**
     * Removing an absent key has no effect, so clearing an empty or already cleared session
     * changes nothing. Only memory is touched; the preferences file keeps its last bind snapshot
     * until bind runs again.
     */
    public void clearSession() {
        ((MapStorage) store).values.remove("selectedApp");
        ((MapStorage) store).values.remove("paymentCode");
        ((MapStorage) store).values.remove("tokenData");
        ((MapStorage) store).values.remove("token");
        ((MapStorage) store).values.remove("transactionId");
        ((MapStorage) store).values.remove("source");
        ((MapStorage) store).values.remove("orientation");
        ((MapStorage) store).values.remove("lastOrderID");
        ((MapStorage) store).values.remove("lastTokenData");
        ((MapStorage) store).values.remove("phonePeVersionCode");
        ((MapStorage) store).values.remove("selectedApp");
        ((MapStorage) store).values.remove("upiClientPackage");
        ((MapStorage) store).values.remove("app-sdk");
        ((MapStorage) store).values.remove("orderId");
        ((MapStorage) store).values.remove("orderAmount");
        ((MapStorage) store).values.remove("orderNote");
        ((MapStorage) store).values.remove("customerName");
        ((MapStorage) store).values.remove("customerPhone");
        ((MapStorage) store).values.remove("customerEmail");
        ((MapStorage) store).values.remove("notifyUrl");
        ((MapStorage) store).values.remove("paymentModes");
        ((MapStorage) store).values.remove("orderCurrency");
        ((MapStorage) store).values.remove("vendorSplit");
        ((MapStorage) store).values.remove("paymentOption");

        ((MapStorage) store).values.remove("card_number");
        ((MapStorage) store).values.remove("card_holder");
        ((MapStorage) store).values.remove("card_expiryMonth");
        ((MapStorage) store).values.remove("card_expiryYear");
        ((MapStorage) store).values.remove("card_cvv");

        ((MapStorage) store).values.remove("card_id");
        ((MapStorage) store).values.remove("card_save");
        ((MapStorage) store).values.remove("payLink");
        ((MapStorage) store).values.remove("upi_vpa");

        ((MapStorage) store).values.remove("AMAZON");
        ((MapStorage) store).values.remove("paymentModes");
        ((MapStorage) store).values.remove("paymentMode");

    }
}
