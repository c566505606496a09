/*
 * Passes close and progress requests to the UPI screen held by the presenter, casting the view to
 * the activity type it needs. Both calls do nothing while the presenter has no view.
 */
package pay.upi;

import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.brilebex.paysdk.pay.mvp.upi.UpiClientActivity;

import sdk.core.navigator.PayNavigator;

public class UpiNavigator extends PayNavigator {

    public final UpiPresenter presenter;

    public UpiNavigator(UpiPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClose() {
        if (presenter.view != null) {
            ((UpiClientActivity) presenter.view).finish();
        }
    }

    @Override
    public void showProgress() {
        if (presenter.view != null) {
            ((AbstractBasePayActivity) presenter.view).showLoading();
        }
    }
}
