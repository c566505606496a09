/*
 * Holds one int constant, and the private constructor stops the class from being instantiated.
 */
package gateway.payment.core;

/**
 * Paytm's transaction screen answers under RESULT_CODE, the request code the pay screens pass on
 * to their payer (PayConstants.REQUEST_CODE's value).
 */
public final class PaytmConstants {
    public static final int RESULT_CODE = 9919;

    private PaytmConstants() {
    }
}
