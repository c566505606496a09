/*
 * Declares what the card entry screen calls on its presenter: intent setup, live submit-button
 * validation, payment, saved-card deletion and page tracking.
 */
package pay.card;

import android.content.Intent;

import checkout.sdk.core.base.BaseView;

public interface CardView extends BaseView {
    void handleIntent(Intent intent);

    void updateSubmitState(String cardName, String cardNumber, String month, String year, String cvv);

    String getOrderId();

    void submitCard(String cardName, String cardNumber, String month, String year, String cvv);

    void trackBack();

    void trackShow();

    void deleteCard();
}
