/*
 * Puts the last used payment at its place in the home list once the history load succeeds: it
 * finds the position from the presenter's recentPriority, then inserts that row and a "preferred
 * payment" header above it. A failed load is only logged.
 */
package app.pay.nativemain;

import androidx.recyclerview.widget.RecyclerView;

import com.brilebex.paysdk.pay.model.PayNativeListData;

import sdk.util.Logger;
import app.pay.sdk.core.adapter.ItemAdapter;
import app.pay.sdk.core.helper.PayHistory;
import paysdk.main.core.R;

public class HistoryLoadCallback implements PayHistory.LoadCallback {
    public final NativeMainPresenter presenter;

    public HistoryLoadCallback(NativeMainPresenter presenter) {
        this.presenter = presenter;
    }

    public void onFail() {
        Logger.info(NativeMainPresenter.LOG,"startLoadHistory onFail");
    }

    public void onSuccess(PayNativeListData data) {
        Logger.info(NativeMainPresenter.LOG,"startLoadHistory onSuccess :" + data.data);
        // A null view means onDestroy already ran, so the list is left alone.
        if (this.presenter.view != null) {
            int recentPriority = this.presenter.recentPriority;
            NativeMainFragment nativeMainFragment = (NativeMainFragment) this.presenter.view;
             ItemAdapter adapter =  nativeMainFragment.adapter;
            if (adapter != null) {
                 RecyclerView recyclerView =  nativeMainFragment.recyclerView;

                //头部也要加入在列表中。
                int index = 0;
                int itemCount = adapter.items.size();
                // Walks the list but only headers (viewType 0) can stop it, at the first one whose
                // priority is greater than recentPriority. Example: headers of priority 1 and 3
                // with recentPriority 2 stop at the header of 3, so the new rows go just before
                // it. If no header is greater, index ends at the list size and the rows go last.
                while (true) {
                    if (index >= itemCount) {
                        break;
                    }
                    PayNativeListData item = adapter.items.get(index);
                    if (item.viewType == 0) {
                        if (recentPriority < item.priority) {
                            break;
                        }
                        index++;
                    } else {
                        index++;
                    }
                }
                if (index > adapter.items.size()) {
                    index = adapter.items.size();
                }
                // The item is inserted first, then the header at the same index, which pushes the
                // item one place down so the header sits directly above it.
                adapter.items.add(index, data);
                //动态添加header
                adapter.items.add(index,new PayNativeListData.Builder(0, adapter.context.getString(R.string.pay_native_preferred_payment)).priority(recentPriority).enable(1).build());
                // Both inserts are reported as one range of two starting at index.
                adapter.notifyItemRangeInserted(index, 2); //两个列表插入
                // Scrolls back to the top only when the two new rows became the first rows of the
                // list.
                if (index == 0 && adapter.items.size() > 0 && recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
             }
        }
    }
}
