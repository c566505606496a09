package com.payumoney.core.model;

/**
 * Stand-in for the PayUmoney SDK's card-expiry year (the SDK is not served): the full year read
 * from the two digits after "/" in an MM/YY field.
 */
public final class ExpiryYear {
    public final int year;

    private ExpiryYear(int year) {
        this.year = year;
    }

    /** The year 20yy for two digits yy, or null for anything else. */
    public static ExpiryYear getYear(String yy) {
        if (yy == null || !yy.matches("\\d\\d")) {
            return null;
        }
        return new ExpiryYear(2000 + Integer.parseInt(yy));
    }
}
