package com.payumoney.graphics;

import com.payumoney.core.utils.CardUtils;

/**
 * Stand-in for the PayUmoney SDK's icon-key helper (the SDK is not served): the key under which
 * AssetDownloadManager loads a card type's icon.
 */
public final class AssetsHelper {

    private AssetsHelper() {
    }

    /** The type's name, or "DEFAULT" (the local default_card) for an unknown type. */
    public static String getCard(CardUtils.CardType cardType) {
        return cardType == null || cardType == CardUtils.CardType.UNKNOWN ? "DEFAULT" : cardType.name();
    }
}
