/*
 * Empty marker interface; PaymentSession casts it back to MapStorage.
 */
package app.sdk.state;

public interface ParamStore {
}
