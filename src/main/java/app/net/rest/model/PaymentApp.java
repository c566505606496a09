package app.net.rest.model;

/**
 * Declares only the Provider enum on top of what BaseEndpoint provides.
 */
public class PaymentApp extends BaseEndpoint {
    public enum Provider {
        UPI,
        GPAY,
        PHONE_PE,
        AMAZON
    }
}
