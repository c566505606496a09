package app.pay.nativemain;

import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayNativeListData;

import sdk.util.Logger;
import app.pay.sdk.core.adapter.ItemAdapter;
import app.pay.core.api.util.CompletionCallback;
import gateway.pay.sdk.network.CardUtils;
import paysdk.main.core.R;

/**
 * Inserts the Google Pay row into the adapter list once CardUtils reports it ready. Nothing is
 * shown on failure.
 */
public class GooglePayCallback implements CompletionCallback {
    public final NativeMainPresenter presenter;

    public GooglePayCallback(NativeMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAlternative() {
        Logger.error(NativeMainPresenter.LOG,"GooglePay is not ready");
    }

    /**
     * After the wallets header, inserts before the first item with a higher priority, or before
     * the next header. Example: items of priority 1 and 3, googlePayPriority 2, so it goes between
     * them. If the section ends the list with all lower priorities, it goes last.
     */
    @Override
    public void onComplete() {
        if (presenter.view != null) {
            int googlePayPriority = presenter.googlePayPriority;
            ItemAdapter adapter = ((NativeMainFragment) presenter.view).adapter;
            if (adapter != null) {
                boolean inWalletsSection = false;
                int itemCount = adapter.items.size();
                String walletsHeader = adapter.context.getString(R.string.pay_native_wallets_options_header);
                int i = 0;
                while (true) {
                    if (i >= itemCount && !inWalletsSection) {
                        break;
                    }
                    // Past the end of the list counts as the next header.
                    PayNativeListData item = i < itemCount ? adapter.items.get(i) : null;
                    // The header is matched by both its text and viewType 0.
                    if (item != null && TextUtils.equals(walletsHeader, item.data) && item.viewType == 0) {
                        inWalletsSection = true;
                        i++;
                    } else if (inWalletsSection) {
                        boolean nextIsHeader = item == null || !TextUtils.equals(walletsHeader, item.data) && item.viewType == 0;
                        if (nextIsHeader || googlePayPriority < item.priority) {
                            adapter.items.add(i, new PayNativeListData.Builder(5, adapter.context.getString(R.string.pay_native_google_pay)).code("1009").priority(googlePayPriority).enable(1).icon(CardUtils.getDrawable(adapter.iconContext, R.drawable.pay_ic_pay_native_google_pay)).build());
                            adapter.notifyItemInserted(i);
                            return;
                        } else {
                            i++;
                        }
                    } else {
                        i++;
                    }
                }
            }
        }
    }
}
