/*
 * Supported payment options. Each one ties a payment name to its module's wrapper class and
 * package and to the key used in analytics events. Lowercased, the names TEZ, PHONEPE and
 * SAMSUNGPAY match the bankcode cases that Upi.makePayment switches on, for example PPINTENT
 * becomes ppintent.
 */
package com.payu.upisdk;

public enum PaymentOption {

    UPI_INTENT("INTENT", "com.payu.upisdk.UpiWrapper", "com.payu.upisdk", "GENERIC_INTENT"),
    UPI_COLLECT("upi", "com.payu.upisdk.UpiWrapper", "com.payu.upisdk", "UPI_COLLECT"),
    UPI_COLLECT_GENERIC("COLLECT_GENERIC", "com.payu.upisdk.UpiWrapper", "com.payu.upisdk", "UPI_COLLECT_GENERIC"),
    TEZ("Tez", "com.payu.gpay.GPayWrapper", "com.payu.gpay", "TEZ"),
    PHONEPE("PPINTENT", "com.payu.phonepe.PhonePeWrapper", "com.payu.phonepe", "PHONEPE"),

    SAMSUNGPAY("SAMPAY", "com.payu.samsungpay.SamsungWrapper", "com.payu.samsungpay","SAMSUNGPAY");

    private String paymentName;

    private String packageName;
    private String analyticsKey;
    private String className;

    /**
     * The argument order differs from the field order: className comes before packageName,
     * matching the constant declarations above.
     */
    PaymentOption(String paymentName, String className, String packageName, String analyticsKey) {
        this.paymentName = paymentName;
        this.packageName = packageName;
        this.analyticsKey = analyticsKey;
        this.className = className;
    }

    public final String getPaymentName() {
        return paymentName;
    }

    public final String getPackageName() {
        return packageName;
    }


    public final String getAnalyticsKey() {
        return analyticsKey;
    }

    public final String getClassName() {
        return className;
    }
}
