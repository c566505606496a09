/*
 * Declares a one-method callback that receives a single int result code.
 */
package com.service.feedbacksdk;

public interface CodeCallback {
    void onResult(int code);
}
