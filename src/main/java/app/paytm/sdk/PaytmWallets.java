/*
 * Lookup table of wallet codes that this channel accepts, holding the single code 1006 mapped to
 * the name paytm. isWalletCode returns false for null and for any code not in the table.
 */
package app.paytm.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PaytmWallets
{
    public static final class StaticHolder {
    }
    
    public static final Map<String, String> walletNames;
    
    static {
        new StaticHolder();
        // LinkedHashMap keeps the codes in insertion order.
        final LinkedHashMap<String, String> value = new LinkedHashMap<>();
        value.put("1006", "paytm");
        walletNames = value;
    }
    
    public static final boolean isWalletCode(final String code) {
        boolean b = false;
        if (code != null) {
            b = PaytmWallets.walletNames.containsKey(code);
        }
        return b;
    }
}
