/*
 * Drives the card entry screen in two modes chosen by the intent's action extra: value 1 selects
 * the saved-card flow, and any other value (default 2) the new-card flow. handleIntent reads
 * orderId, action and the saved card and lays out the screen for that mode. updateSubmitState and
 * submitCard run the same validity checks, so the submit button is enabled only for input that
 * submitCard would turn into a payment request. deleteCard removes the saved card remotely and
 * clears the shared card cache, and onDestroy drops the activity so later submits and deletes do
 * nothing.
 */
package pay.card;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.brilebex.paysdk.pay.model.Card;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.brilebex.paysdk.pay.mvp.card.CardActivity;
import com.brilebex.paysdk.pay.network.response.DeleteCardResponse;

import gateway.pay.sdk.network.CardUtils;
import gateway.pay.sdk.network.ResponseCallback;
import app.pay.request.DeleteCardRequest;
import checkout.sdk.core.pay.data.CacheWriter;
import sdk.pay.core.payment.support.PayEventTracker;
import sdk.core.navigator.PayNavigator;
import paycore.pay.order.impl.ResultCallback;
import sdk.util.Logger;

import p.paysdk.PayService;
import paysdk.client.core.R;

public class CardPresenter implements CardView {
    public final Logger.LogTag logTag = new Logger.LogTag("CardPresenter");
    public final ViewRef<CardView> view;
    public ComponentActivity activity;
    /**
     * Defaults to 2, the new-card flow; only 1 counts as a saved card in isSavedCard.
     */
    public int action = 2;
    public String orderId;
    public Card card;

    public CardPresenter(ComponentActivity activity, ViewRef<CardView> view) {
        this.activity = activity;
        this.view = view;
        ((CardActivity) this.view).setPresenter(this);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent skips reading extras, leaving orderId null and action 2, so the screen is
        // still set up in new-card mode.
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            // A missing or empty orderId closes the screen before any view setup, since submit,
            // delete and tracking all key on it.
            if (TextUtils.isEmpty(orderId)) {
                Logger.error(logTag, "orderId can not null!");
                if (view != null) {
                    ((CardActivity) view).finish();
                }
                return;
            }
            action = intent.getIntExtra("action", 2);
            if (isSavedCard()) {
                card = intent.getParcelableExtra("card");
            }
        }
        if (view == null) {
            return;
        }
        //这里进行view的初始化
        if (isSavedCard() && card != null) {
            String maskedCard = card.getMaskedCard();
            CardActivity cardActivity = (CardActivity) view;
            // Only number and CVV feed a saved-card request, so the name, expiry and save controls
            // are hidden; the number field shows the masked number read-only and focus goes
            // straight to CVV.
            cardActivity.findViewById(R.id.pay_tv_card_name_title).setVisibility(View.GONE);
            cardActivity.cardNameEdit.setVisibility(View.GONE);
            cardActivity.expiryLayout.setVisibility(View.GONE);
            cardActivity.saveCardLayout.setVisibility(View.GONE);
            cardActivity.deleteButton.setVisibility(View.VISIBLE);
            cardActivity.saveButton.setText(R.string.pay_card_proceed);
            cardActivity.cardNumberView.setText(maskedCard);
            cardActivity.cardNumberView.setEnabled(false);
            cardActivity.cvvEdit.requestFocus();
            cardActivity.setTitleResource(R.string.pay_history_card_title);
        } else {
            CardActivity cardActivity = (CardActivity) view;
            cardActivity.cardNumberView.setEnabled(true);
            cardActivity.setTitleResource(R.string.pay_new_card_title);
        }
    }

    @Override
    public void submitCard(String cardName, String cardNumber, String month, String year, String cvv) {
        if (activity == null) {
            Logger.error(logTag, "submitCard fail, Activity null");
            return;
        }
        final PayOrder order = PayService.getInstance().getPayOrder(orderId);
        // isRealPhone is false when the order is missing, which turns off saving for a new card
        // below.
        boolean isRealPhone = order != null && order.isRealPhone();
        ResultCallback.CardPayRequest request = null;
        if (isSavedCard() && card != null) {
            // Validation takes the typed number and the saved card id together with the CVV;
            // invalid input leaves request null, so nothing is sent.
            if (CardUtils.isSavedCardValid(cardNumber, card.getCardId(), cvv)) {
                String token = card.getCardId();
                // Expiry and name are passed as null; the stored card's id goes in as the token,
                // and saveCard is set true for a card that is already saved.
                request = new ResultCallback.CardPayRequest(cardNumber, null, null, null, cvv);
                request.cardToken = token;
                request.saveCard = true;
            }
        } else {
            if (CardUtils.isNewCardValid(cardNumber, cardName, year, month, cvv)) {
                request = new ResultCallback.CardPayRequest(cardNumber, year, month, cardName, cvv);
                request.cardToken = null;
                // New cards are offered for saving only when the order reports a real phone,
                // matching loadCards on the options screen, which fetches saved cards only for
                // such orders.
                request.saveCard = isRealPhone;
            } else {
                Logger.error(logTag, "Card info error");
            }
        }
        if (request != null) {
            // The navigator lets the payment flow show the loading indicator and close this screen
            // with result code 20002.
            request.pay(orderId, new PayNavigator() {
                @Override
                public void onClose() {
                    if (view != null) {
                        CardActivity cardActivity = (CardActivity) view;
                        cardActivity.setResult(20002);
                        cardActivity.finish();
                    }
                }

                @Override
                public void showProgress() {
                    if (view != null) {
                        ((AbstractBasePayActivity) view).showLoading();
                    }
                }
            }, activity);
        }
    }

    @Override
    public void trackBack() {
        if (isSavedCard()) {
            PayEventTracker.trackBack(activity, orderId, PayEventTracker.Page.SAVED_CARD);
        } else {
            PayEventTracker.trackBack(activity, orderId, PayEventTracker.Page.NEW_CARD);
        }
    }

    @Override
    public void trackShow() {
        if (isSavedCard()) {
            PayEventTracker.trackShow(activity, orderId, PayEventTracker.Page.SAVED_CARD);
        } else {
            PayEventTracker.trackShow(activity, orderId, PayEventTracker.Page.NEW_CARD);
        }
    }

    public final boolean isSavedCard() {
        return 1 == action;
    }

    @Override
    public void deleteCard() {
        final PayOrder order = PayService.getInstance().getPayOrder(orderId);
        // The token is derived from the order; without an order, a saved card, an activity and a
        // non-empty token the delete does nothing and shows no loading.
        final String cfToken = CardUtils.getCardToken(order);
        if (order != null && card != null && activity != null && !TextUtils.isEmpty(cfToken)) {
            if (view != null) {
                ((AbstractBasePayActivity) view).showLoading();
            }
            final ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object result, Object resultData, boolean isFromCache) {
                    DeleteCardResponse response = (DeleteCardResponse) result;
                    if (response != null) {
                        if (response.isSuc()) {
                            Logger.info(logTag, "delete card success");
                        } else {
                            Logger.error(logTag, "delete card Error :" + response.getMsg());
                        }
                    }
                    // The shared cache is cleared on success and on failure alike, so the options
                    // screen refetches from the server instead of showing a list that may still
                    // hold the deleted card.
                    synchronized (CacheWriter.cachedCards) {
                        CacheWriter.cachedCards.clear();
                    }
                    if (view != null) {
                        CardActivity cardActivity = (CardActivity) view;
                        // Result code 20001 is returned whether the delete succeeded or not, so
                        // the caller cannot tell the outcomes apart from the code.
                        cardActivity.setResult(20001);
                        cardActivity.hideLoading();
                        cardActivity.finish();
                    }
                }

                @Override
                public void onFailure(Exception exception, Object resultData) {
                    if (exception != null) {
                        Logger.error(logTag, "delete card onResponseFailure :" + exception.getMessage());
                    } else {
                        Logger.error(logTag, "delete card onResponseFailure");
                    }
                    synchronized (CacheWriter.cachedCards) {
                        CacheWriter.cachedCards.clear();
                    }
                    if (view != null) {
                        CardActivity cardActivity = (CardActivity) view;
                        cardActivity.setResult(20001);
                        cardActivity.hideLoading();
                        cardActivity.finish();
                    }
                }
            };
            DeleteCardRequest.create(activity, cfToken, card.getCardId(), "cashfree_WAP", order.getMid(),
                    PayService.getInstance().isDebugMode(), callback).execute();
        }
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void onDestroy() {
        // Only activity is released; submitCard and deleteCard check it and stop once it is null,
        // while view stays referenced.
        activity = null;
    }

    @Override
    public void updateSubmitState(String cardName, String cardNumber, String month, String year, String cvv) {
        if (view == null) {
            return;
        }
        // Mirrors the checks in submitCard so button state and submit agree; saved-card mode
        // without a card falls back to new-card validation here too.
        if (isSavedCard() && card != null) {
            if (CardUtils.isSavedCardValid(cardNumber, card.getCardId(), cvv)) {
                ((CardActivity) view).saveButton.setEnabled(true);
            } else {
                ((CardActivity) view).saveButton.setEnabled(false);
            }
        } else {
            if (CardUtils.isNewCardValid(cardNumber, cardName, year, month, cvv)) {
                ((CardActivity) view).saveButton.setEnabled(true);
            } else {
                ((CardActivity) view).saveButton.setEnabled(false);
            }
        }
    }
}
