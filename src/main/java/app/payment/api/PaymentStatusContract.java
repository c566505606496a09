/*
 * Declares an empty interface with no methods or constants.
 */
package app.payment.api;

public interface PaymentStatusContract {
}
