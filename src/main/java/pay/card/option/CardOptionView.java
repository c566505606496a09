package pay.card.option;

import android.content.Intent;

import checkout.sdk.core.base.BaseView;

public interface CardOptionView extends BaseView {
    void handleIntent(Intent intent);

    String getOrderId();

    void openHelp();

    void closeHelp();

    /**
     * Shows cached cards when present, otherwise fetches them.
     */
    void loadCards();
}
