package app.net.rest.model;

/**
 * Declares only the Provider enum on top of what BaseLog provides.
 */
public class PaymentApp extends BaseLog {
    public enum Provider {
        UPI,
        GPAY,
        PHONE_PE,
        AMAZON
    }
}
