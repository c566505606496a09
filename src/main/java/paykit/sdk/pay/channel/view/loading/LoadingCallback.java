/*
 * A single callback marking the end of a loading step.
 */
package paykit.sdk.pay.channel.view.loading;

/**
 * Told when the loading that it shows is over.
 */
public interface LoadingCallback {
    void onComplete();
}
