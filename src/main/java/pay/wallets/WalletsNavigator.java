/*
 * Passes close and progress requests to the wallets screen held by the presenter, casting the view
 * to the activity type it needs. Both calls do nothing while the presenter has no view.
 */
package pay.wallets;

import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.brilebex.paysdk.pay.mvp.wallets.WalletsActivity;

import sdk.core.navigator.PayNavigator;

public class WalletsNavigator extends PayNavigator {

    public final WalletsPresenter presenter;

    public WalletsNavigator(WalletsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClose() {
        if (presenter.view != null) {
            ((WalletsActivity) presenter.view).finish();
        }
    }

    @Override
    public void showProgress() {
        if (presenter.view != null) {
            ((AbstractBasePayActivity) presenter.view).showLoading();
        }
    }
}
