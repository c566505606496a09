package com.payumoney.core.utils;

import java.util.Locale;

/**
 * Stand-in for the PayUmoney SDK's card helpers (the SDK is not served): tells a card's type from
 * the scheme name or code the backend gives a saved card.
 */
public final class CardUtils {

    public enum CardType { VISA, MASTERCARD, MAESTRO, AMEX, RUPAY, DINERS, JCB, UNKNOWN }

    private CardUtils() {
    }

    /** The card type for a scheme name or code in any letter case, UNKNOWN when none matches. */
    public static CardType getCardType(String scheme) {
        String name = scheme == null ? "" : scheme.trim().toUpperCase(Locale.ROOT);
        switch (name) {
            case "VISA":
                return CardType.VISA;
            case "MAST":
            case "MASTER":
            case "MASTERCARD":
                return CardType.MASTERCARD;
            case "SMAE":
            case "MAES":
            case "MAESTRO":
                return CardType.MAESTRO;
            case "AMEX":
            case "AMERICAN EXPRESS":
                return CardType.AMEX;
            case "RUPAY":
                return CardType.RUPAY;
            case "DINR":
            case "DINERS":
                return CardType.DINERS;
            case "JCB":
                return CardType.JCB;
            default:
                return CardType.UNKNOWN;
        }
    }
}
