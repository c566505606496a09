/*
 * Declares what the card options screen calls on its presenter: intent setup, tracking and loading
 * saved cards.
 */
package pay.card.option;

import android.content.Intent;

import checkout.sdk.core.base.BaseView;

public interface CardOptionView extends BaseView {
    void handleIntent(Intent intent);

    String getOrderId();

    void trackBack();

    void trackShow();

    void loadCards();
}
