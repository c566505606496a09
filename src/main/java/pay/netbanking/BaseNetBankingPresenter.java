package pay.netbanking;

import pay.base.AbstractBasePayPresenter;

/**
 * NetBanking Contract Presenter
 */
public abstract class BaseNetBankingPresenter extends AbstractBasePayPresenter {
}
