/*
 * Shows the cards for one order, including an add-card entry, and opens CardActivity when one is
 * picked. onCreate keeps a presenter already set through setPresenter or builds a
 * CardOptionPresenter, gives it the launch intent, then loads the cards and tracks the page. Picks
 * arrive through onItemClick and go to selectCard, which opens CardActivity under request code
 * 10001. onActivityResult then reloads the list on 20001 or closes this screen on 20002. The order
 * id is held by the presenter, not by this activity.
 */
package com.brilebex.paysdk.pay.mvp.card.option;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brilebex.paysdk.pay.model.Card;
import com.brilebex.paysdk.pay.model.HeaderListData;
import com.brilebex.paysdk.pay.mvp.base.PayOptionsSelectionActivity;
import com.brilebex.paysdk.pay.mvp.card.CardActivity;

import app.pay.api.Strings;
import checkout.sdk.core.base.BaseView;
import sdk.core.adapter.ListAdapter;
import pay.card.option.CardOptionPresenter;
import pay.card.option.CardOptionView;
import pay.card.option.ViewRef;
import sdk.pay.core.payment.support.PayEventTracker;

public class CardOptionActivity extends PayOptionsSelectionActivity<Card>
                                implements ViewRef<CardOptionView>, ListAdapter.OnItemClickListener {

    public CardOptionView presenter;

    /**
     * Nothing is started, and the caller gets no result, when orderId is empty or activity is
     * null.
     */
    public static void start(Activity activity, String orderId, int requestCode) {
        if (!TextUtils.isEmpty(orderId) && activity != null) {
            Intent intent = new Intent(activity, CardOptionActivity.class);
            intent.putExtra("orderId", orderId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (presenter == null) {
            presenter = new CardOptionPresenter(this, this);
        }
        // handleIntent runs before loadCards so the presenter has the launch intent before it
        // loads anything.
        presenter.handleIntent(getIntent());
        if (presenter != null) {
            presenter.loadCards();
        }

        if (presenter != null) {
            presenter.trackShow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the code selectCard uses for CardActivity; any other request code, or result
        // codes other than 20001 and 20002, are ignored here.
        if (requestCode == 10001) {
            if (resultCode == 20001) {
                if (presenter != null) {
                    presenter.loadCards();
                }
            } else if (resultCode == 20002) {
                finish();
            }
        }
    }

    @Override
    public void onItemClick(View view, HeaderListData data, int position) {
        selectCard((Card) data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public String getOrderId() {
        // Returns null without a presenter, which makes selectCard return early.
        if (presenter != null) {
            return presenter.getOrderId();
        }
        return null;
    }

    @Override
    public int getEmptyMessageResId() {
        return Strings.pay_card_not_found_tip;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (presenter != null) {
            presenter.trackBack();
        }
    }

    public void setPresenter(BaseView presenter) {
        this.presenter = (CardOptionView) presenter;
    }

    /**
     * A null card or an empty order id does nothing. The add-card entry opens a blank card form,
     * any other card opens its edit form, and each click is tracked under the matching page.
     */
    public void selectCard(Card data) {
        String orderId = getOrderId();
        if (data == null || TextUtils.isEmpty(orderId)) {
            return;
        }

        if (data.isAddCard()) {
            CardActivity.startCard(this, orderId, 10001);
            PayEventTracker.trackClick(this, orderId, PayEventTracker.Page.ADD_CARD);
        } else {
            CardActivity.startEditCard(this, orderId, data, 10001);
            PayEventTracker.trackClick(this, orderId, PayEventTracker.Page.SAVED_CARD);
        }
    }
}
