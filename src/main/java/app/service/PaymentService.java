/*
 * Keeps one shared payment launcher in a static field and lists the payment modes it can open.
 */
package app.service;

import cashfree.payment.PaymentLauncher;

/**
 * Holds the one payment launcher and the screens it can start.
 */
public class PaymentService {

    public static PaymentLauncher instance;

    public enum PaymentMode {
        NORMAL,
        UPI,
        AMAZON_PAY,
        GPAY,
        PHONE_PAY
    }
}
