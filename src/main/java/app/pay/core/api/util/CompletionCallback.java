package app.pay.core.api.util;

/**
 * The outcome of a channel's check of an option.
 */
public interface CompletionCallback {
    /**
     * The option can be paid (Google Pay is ready).
     */
    void onComplete();

    /**
     * It cannot; another option is to be used.
     */
    void onAlternative();
}
