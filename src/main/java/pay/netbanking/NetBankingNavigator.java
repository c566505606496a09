/*
 * Passes close and progress requests to the netbanking screen held by the presenter, casting the
 * view to the activity type it needs. Both calls do nothing while the presenter has no view.
 */
package pay.netbanking;

import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.brilebex.paysdk.pay.mvp.netbanking.NetBankingActivity;

import sdk.core.navigator.PayNavigator;

public class NetBankingNavigator extends PayNavigator {

    public final NetBankingPresenter presenter;

    public NetBankingNavigator(NetBankingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClose() {
        if (presenter.view != null) {
            ((NetBankingActivity) presenter.view).finish();
        }
    }

    @Override
    public void showProgress() {
        if (presenter.view != null) {
            ((AbstractBasePayActivity) presenter.view).showLoading();
        }
    }
}
