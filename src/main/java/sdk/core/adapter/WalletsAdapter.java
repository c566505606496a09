/*
 * Wallet rows are bound entirely by the base adapter; the item list is handed to it unchanged.
 */
package sdk.core.adapter;

import com.brilebex.paysdk.pay.model.HeaderListData;

import java.util.List;

/**
 * The wallets under their header.
 */
public class WalletsAdapter extends ListAdapter {
    public WalletsAdapter(List<HeaderListData> items) {
        super(items);
    }
}
