package com.payumoney.core.model;

/**
 * Stand-in for the PayUmoney SDK's card-expiry month (the SDK is not served): the twelve months,
 * read from the two digits before "/" in an MM/YY field.
 */
public enum ExpiryMonth {
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;

    /** The month for "01".."12", or null for anything else. */
    public static ExpiryMonth getMonth(String mm) {
        if (mm == null || !mm.matches("\\d\\d")) {
            return null;
        }
        int month = Integer.parseInt(mm);
        return month >= 1 && month <= 12 ? values()[month - 1] : null;
    }
}
