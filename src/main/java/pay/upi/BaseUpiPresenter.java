package pay.upi;

import pay.base.AbstractBasePayPresenter;

/**
 * UPI Client Contract Presenter
 */
public abstract class BaseUpiPresenter extends AbstractBasePayPresenter {

}
