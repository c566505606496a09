/*
 * Fixed, insertion-ordered table from wallet codes to SDK payment codes, read by the wallet
 * support check and the wallet launch path.
 */
package app.cashfree;

import java.util.LinkedHashMap;
import java.util.Map;

// Maps wallet codes to the payment codes passed to the Cashfree SDK.
public final class CashfreeCodes {

  public static final class Companion {
  }

  public static final Map<String, String> codeMap;

  static {
    new Companion();
    codeMap = new LinkedHashMap<>();
    codeMap.put("1001", "4001");
    codeMap.put("1002", "4002");
    codeMap.put("1003", "4003");
    codeMap.put("1004", "4004");
    codeMap.put("1005", "4006");
    codeMap.put("1006", "4007");
    codeMap.put("1007", "4008");
    codeMap.put("1008", "4009");
    codeMap.put("1009", "-4000");
  }

  /**
   * Checks keys only: "1009" gives true, "4001" gives false, and null gives false without touching
   * the map.
   */
  public static final boolean containsCode(String key) {
    return key != null ? codeMap.containsKey(key) : false;
  }
}
