/*
 * Net banking rows are bound entirely by the base adapter; the item list is handed to it
 * unchanged.
 */
package sdk.core.adapter;

import com.brilebex.paysdk.pay.model.HeaderListData;

import java.util.List;

/**
 * The popular and all banks under their headers.
 */
public class NetBankingAdapter extends ListAdapter {
    public NetBankingAdapter(List<HeaderListData> items) {
        super(items);
    }
}
