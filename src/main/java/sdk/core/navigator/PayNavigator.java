package sdk.core.navigator;

/**
 * What a pay screen does while a pay request runs; both hooks do nothing unless overridden.
 */
public abstract class PayNavigator {

    /**
     * The request started: show the progress.
     */
    public void showProgress() {
    }

    /**
     * The channel's payment is launched, or the request failed: the screen is done.
     */
    public void onClose() {
    }
}
