/*
 * Receives the bank-list response for a NetBankingPresenter and writes both lists straight into
 * the presenter's fields. A usable response rebuilds the list at once and then asks for task 1,
 * which saves the lists to cache. A null response, two empty lists or a failure asks for task 2,
 * which loads cached or bundled lists instead.
 */
package pay.netbanking;

import com.brilebex.paysdk.pay.network.response.NetBankingListResponse;

import gateway.pay.sdk.network.ResponseCallback;
import sdk.util.Logger;

public class NetBankingCallback implements ResponseCallback {

    public final NetBankingPresenter presenter;

    public NetBankingCallback(NetBankingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object responseData, Object extraData, boolean fromCache) {
        NetBankingListResponse response = (NetBankingListResponse) responseData;
        if (response == null) {
            Logger.error(presenter.logTag, "response null");
            presenter.startTask(2, true);
        } else {
            presenter.allBanks = response.getAllList();
            presenter.popularBanks = response.getPopularList();
            // One non-empty list is enough for the response to be shown.
            if (!presenter.hasItems(presenter.allBanks) && !presenter.hasItems(presenter.popularBanks)) {
                presenter.startTask(2, true);
            } else {
                presenter.updateAdapter();
                presenter.startTask(1, false);
            }
        }
    }

    @Override
    public void onFailure(Exception e, Object extraData) {
        Logger.error(presenter.logTag, "onResponseFailure :" + (e != null ? e.getMessage() : "null"));
        presenter.startTask(2, true);
    }
}
