/*
 * UPI app rows are bound by the base adapter, which this class changes only by drawing each row's
 * icon from the app's own drawable.
 */
package sdk.core.adapter;

import android.widget.ImageView;

import com.brilebex.paysdk.pay.model.HeaderListData;
import com.brilebex.paysdk.pay.model.UpiClient;

import java.util.List;

/**
 * The installed UPI apps, with their icons, under their header.
 */
public class UpiAdapter extends ListAdapter {
    public UpiAdapter(List<HeaderListData> items) {
        super(items);
    }

    @Override
    protected void bindIcon(ImageView icon, HeaderListData data) {
        // The cast is unchecked, so each item bound here must be a UpiClient, or binding throws
        // ClassCastException.
        icon.setImageDrawable(((UpiClient) data).getIcon());
    }
}
