/*
 * Drives the card options screen for one order: the order is looked up from the intent's orderId.
 * loadCards fills the saved cards from the shared cache or, when that is empty, from a server
 * request answered by CardListCallback. showCardList builds the displayed list as a header, the
 * saved cards and a final add-card entry, and attaches it to the screen's adapter. Orders that are
 * not real-phone orders or have no card token skip the lookup and show only the header and
 * add-card entry.
 */
package pay.card.option;

import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.brilebex.paysdk.pay.model.Card;
import com.brilebex.paysdk.pay.model.HeaderListData;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.brilebex.paysdk.pay.mvp.base.PayOptionsSelectionActivity;
import com.brilebex.paysdk.pay.mvp.card.option.CardOptionActivity;

import java.util.ArrayList;
import java.util.List;

import gateway.pay.sdk.network.CardUtils;
import sdk.core.adapter.ListAdapter;
import checkout.sdk.core.pay.adapter.PayOptionAdapter;
import app.pay.request.CardListRequest;
import checkout.sdk.core.pay.data.CacheWriter;
import sdk.pay.core.payment.support.PayEventTracker;
import sdk.util.Logger;

import p.paysdk.PayService;
import paysdk.client.core.R;

public class CardOptionPresenter implements CardOptionView {
    public final Logger.LogTag logTag = new Logger.LogTag("CardOptionPresenter");
    public final ViewRef<CardOptionView> view;
    /**
     * Saved cards in display order, filled from the cache copy in loadCards or replaced by
     * CardListCallback.
     */
    public final List<Card> cards = new ArrayList<>();
    public ComponentActivity activity;
    public String orderId;
    public PayOrder order;

    public CardOptionPresenter(ComponentActivity activity, ViewRef<CardOptionView> view) {
        this.activity = activity;
        this.view = view;
        ((CardOptionActivity) this.view).setPresenter(this);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            this.orderId = intent.getStringExtra("orderId");
            this.order = PayService.getInstance().getPayOrder(orderId);
        }
        // A missing orderId and an orderId with no known order both close the screen; a null
        // intent lands here too, since both stay null.
        if (orderId == null || this.order == null) {
            Logger.error(logTag, "mOrderId can not null");
            if (view != null) {
                ((CardOptionActivity) view).finish();
            }
            return;
        }
        if (view != null) {
            ((PayOptionsSelectionActivity) view).setAmount(this.order.getPayAmount());
        }
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void trackBack() {
        if (activity != null) {
            PayEventTracker.trackBack(activity, orderId, PayEventTracker.Page.CARD_OPTIONS);
        }
    }

    @Override
    public void trackShow() {
        if (activity != null) {
            PayEventTracker.trackShow(activity, orderId, PayEventTracker.Page.CARD_OPTIONS);
        }
    }

    /**
     * Also hides the loading indicator, since it is the end point of both the cached and the
     * network path.
     */
    public void showCardList() {
        if (view != null) {
            ((AbstractBasePayActivity) view).hideLoading();
        }
        List<Object> list = new ArrayList<>();
        // Without an activity the header and add-card rows are omitted, as their texts come from
        // resources; only saved cards remain.
        if (activity != null) {
            String header = activity.getString(R.string.pay_native_card_header);
            HeaderListData headerData = new HeaderListData(header);
            list.add(headerData);
        }
        if (cards != null && cards.size() > 0) {
            list.addAll(cards);
        }
        if (activity != null) {
            String addCardTitle = activity.getString(R.string.pay_native_add_card);
            // The add-card row is a Card flagged with setAddCard(true) and named with the add-card
            // title, so the adapter lists it beside real cards.
            Card add = new Card();
            add.setAddCard(true);
            add.setName(addCardTitle);
            list.add(add);
        }
        if (view != null) {
            CardOptionActivity optionActivity = (CardOptionActivity) view;
            ListAdapter adapter = new PayOptionAdapter(list);
            adapter.listener = optionActivity;
            optionActivity.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void loadCards() {
        if (view == null || activity == null || order == null) {
            return;
        }
        if (!order.isRealPhone()) {
            showCardList();
            return;
        }
        final String cftoken = CardUtils.getCardToken(order);
        if (TextUtils.isEmpty(cftoken)) {
            showCardList();
            return;
        }
        boolean cacheExist;
        final List<Card> cacheList = new ArrayList<>();
        // Entries are copied under the cache lock, the same lock CardListCallback and card
        // deletion hold while clearing or refilling it.
        synchronized (CacheWriter.cachedCards) {
            List<Card> list = CacheWriter.cachedCards;
            for (Card card : list) {
                Card copy = new Card(card);
                cacheList.add(copy);
            }
        }
        cacheExist = cacheList.size() > 0;
        // Any cached card skips the network request; an empty cache, for example right after a
        // delete cleared it, triggers a fresh fetch.
        if (cacheExist) {
            Logger.info(logTag, "use local card cache");
            cards.clear();
            cards.addAll(cacheList);
            showCardList();
            return;
        }
        ((AbstractBasePayActivity) view).showLoading();
        CardListRequest.create(activity, cftoken, "cashfree_WAP", order.getMid(),
                PayService.getInstance().isDebugMode(), new CardListCallback(this)).execute();
    }

    @Override
    public void onDestroy() {
        activity = null;
    }

}
