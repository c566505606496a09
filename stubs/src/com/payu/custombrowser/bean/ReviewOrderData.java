package com.payu.custombrowser.bean;

/**
 * Stand-in for PayU CustomBrowser's review-order row (the library is not served): one key and
 * its value.
 */
public class ReviewOrderData {
    private final String key;
    private final String value;

    public ReviewOrderData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
