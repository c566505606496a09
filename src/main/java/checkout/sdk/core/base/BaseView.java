package checkout.sdk.core.base;

/**
 * A presenter of a pay screen, as its screen sees it.
 */
public interface BaseView {
    /**
     * The screen is destroyed: stop the running tasks and let go of the screen.
     */
    void onDestroy();
}
