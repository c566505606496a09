package pay.wallets;

import pay.base.AbstractBasePayPresenter;

/**
 * Wallets Contract Presenter
 */
public abstract class BaseWalletsPresenter extends AbstractBasePayPresenter {
}
