/*
 * Lists the payment options, each with a display name, and looks an option up by that name, with
 * NULL as the catch-all.
 */
package com.brilebex.paysdk.pay.model;

/**
 * The ways an order can be paid. The order of the constants matters: channels branch on the
 * ordinal (2 is net banking, 3 is wallets), as PayOptionLogic's option indices do.
 */
public enum PaymentOption {
    CARD("Card"),
    UPI("Upi"),
    NET_BANKING("Net Banking"),
    WALLETS("Wallets"),
    SimplePay("SimplePay"),
    WebPay("WebPay"),
    NULL("");

    private final String name;

    PaymentOption(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The option with the given display name; an unknown or empty name gives NULL.
     */
    public static PaymentOption get(String name) {
        for (PaymentOption option : values()) {
            // Exact, case-sensitive match on the display name: Upi gives UPI, while upi,
            // NET_BANKING or null all give NULL.
            if (option.name.equals(name)) {
                return option;
            }
        }
        return NULL;
    }
}
