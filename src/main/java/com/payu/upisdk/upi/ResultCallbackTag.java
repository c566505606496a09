package com.payu.upisdk.upi;

/** Names the result callback in UpiResultHandler's log lines. */
final class ResultCallbackTag {
}
