package com.payumoney.core.entity;

/**
 * Stand-in for the PayUmoney SDK's EMI tenure (the SDK is not served). Amounts are decimal
 * strings, as the backend sends them.
 */
public class Breakup {
    private final String label;
    private final String amount;
    private final String total;
    private final String tax;

    /** amount is the interest rate in percent; tax is the interest payable. */
    public Breakup(String label, String amount, String total, String tax) {
        this.label = label;
        this.amount = amount;
        this.total = total;
        this.tax = tax;
    }

    public String getLabel() {
        return label;
    }

    public String getAmount() {
        return amount;
    }

    public String getTotal() {
        return total;
    }

    public String getTax() {
        return tax;
    }
}
