/*
 * Handles the server reply to a saved-card list request for CardOptionPresenter. A successful
 * reply with a list is reversed, replaces the presenter's cards and refills the shared card cache
 * with copies. An error reply, a null reply or a failure is only logged. Every path ends in
 * showCardList, which hides the loading indicator and rebuilds the list.
 */
package pay.card.option;

import com.brilebex.paysdk.pay.model.Card;
import com.brilebex.paysdk.pay.network.response.CardListResponse;

import java.util.Collections;
import java.util.List;

import gateway.pay.sdk.network.ResponseCallback;
import checkout.sdk.core.pay.data.CacheWriter;
import sdk.util.Logger;

public class CardListCallback implements ResponseCallback {
    public final CardOptionPresenter presenter;

    public CardListCallback(CardOptionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result, Object resultData, boolean isFromCache) {
        CardListResponse response = (CardListResponse) result;
        if (response != null) {
            if (response.isSuc() && response.getCardList() != null) {
                Logger.info(presenter.logTag, "card success :" + response.getCardList().size());
                List<Card> cards = response.getCardList();
                // The list is reversed in place, so cards A, B, C from the server are shown as C,
                // B, A.
                Collections.reverse(cards);
                presenter.cards.clear();
                presenter.cards.addAll(cards);
                List<Card> saveList = presenter.cards;
                synchronized (CacheWriter.cachedCards) {
                    CacheWriter.cachedCards.clear();
                    // The cache is refilled under its lock with copies made by the Card copy
                    // constructor.
                    for (Card card : saveList) {
                        Card save = new Card(card);
                        CacheWriter.cachedCards.add(save);
                    }
                }
            } else {
                Logger.error(presenter.logTag, "card Error :" + response.getMsg());
            }
        }
        presenter.showCardList();
    }

    @Override
    public void onFailure(Exception exception, Object resultData) {
        if (exception != null) {
            Logger.error(presenter.logTag, "card onResponseFailure :" + exception.getMessage());
        } else {
            Logger.error(presenter.logTag, "card onResponseFailure");
        }
        presenter.showCardList();
    }
}
