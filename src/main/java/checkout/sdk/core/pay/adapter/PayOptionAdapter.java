/*
 * A list adapter over mixed rows that only overrides how a row's text is chosen; everything else
 * is inherited from ListAdapter.
 */
package checkout.sdk.core.pay.adapter;

import com.brilebex.paysdk.pay.model.Card;
import com.brilebex.paysdk.pay.model.HeaderListData;

import java.util.List;

import sdk.core.adapter.ListAdapter;

/**
 * The saved cards (shown masked) under their header, and the row that adds a card.
 */
public class PayOptionAdapter extends ListAdapter {
    public PayOptionAdapter(List<Object> items) {
        super(items);
    }

    @Override
    protected String getText(HeaderListData data) {
        // A Card whose addCard flag is false shows its masked number; the add-card row, headers
        // and banks all fall through to getName.
        if (data instanceof Card && !((Card) data).isAddCard()) {
            return ((Card) data).getMaskedCard();
        }
        return data.getName();
    }
}
