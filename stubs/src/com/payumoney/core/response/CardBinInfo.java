package com.payumoney.core.response;

/**
 * Stand-in for the PayUmoney SDK's card BIN lookup result (the SDK is not served).
 */
public class CardBinInfo {
    private final String issuingBank;
    private final String cardCategory;
    private final String cardScheme;

    /** cardCategory is "cc" for a credit card. */
    public CardBinInfo(String issuingBank, String cardCategory, String cardScheme) {
        this.issuingBank = issuingBank;
        this.cardCategory = cardCategory;
        this.cardScheme = cardScheme;
    }

    public String getIssuingBank() {
        return issuingBank;
    }

    public String getCardCategory() {
        return cardCategory;
    }

    public String getCardScheme() {
        return cardScheme;
    }
}
