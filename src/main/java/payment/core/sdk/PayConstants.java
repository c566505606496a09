/*
 * The field is not final, so it can be reassigned at run time and readers always see the current
 * value.
 */
package payment.core.sdk;

/**
 * The request code of the channels' pay screens; PayU sets its own.
 */
public final class PayConstants {
    public static int REQUEST_CODE = 9919;

    private PayConstants() {
    }
}
