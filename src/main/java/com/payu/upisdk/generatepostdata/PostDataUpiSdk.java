/*
 * A holder of a numeric code, a status string and a result message, with setters only.
 */
package com.payu.upisdk.generatepostdata;

/** A result the SDK builds itself: a code, a status and a message. */
public class PostDataUpiSdk {
    private int code;
    private String status;
    private String result;

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
