/*
 * Receives the wallet-list response for a WalletsPresenter. A non-empty list is written into the
 * presenter, shown at once and then saved by task 1. A null response, a null or empty list, or a
 * failure asks for task 2, which loads the cached or bundled list instead.
 */
package pay.wallets;

import com.brilebex.paysdk.pay.network.response.WalletsListResponse;

import gateway.pay.sdk.network.ResponseCallback;
import sdk.util.Logger;

public class WalletsCallback implements ResponseCallback {

    public final WalletsPresenter presenter;

    public WalletsCallback(WalletsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object responseData, Object extraData, boolean fromCache) {
        WalletsListResponse response = (WalletsListResponse) responseData;
        if (response == null || response.getAllList() == null || response.getAllList().size() == 0) {
            Logger.error(presenter.logTag, "wallets list null");
            presenter.startTask( 2, true);
        } else {
            presenter.wallets = response.getAllList();
            presenter.updateAdapter();
            presenter.startTask(1, false);
        }
    }

    @Override
    public void onFailure(Exception e, Object extraData) {
        Logger.error(presenter.logTag, "onResponseFailure :" + (e != null ? e.getMessage() : "null"));
        presenter.startTask(2, true);
    }
}
