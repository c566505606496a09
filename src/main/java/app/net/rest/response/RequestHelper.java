/*
 * Two helpers: a form-body encoder, and a counter of failed attempts that sleeps between them. The
 * retry count is mutable state on the instance, so sharing one RetryPolicy shares its count.
 */
package app.net.rest.response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form encoding and the retry policy of the REST client.
 */
public class RequestHelper {

    /**
     * Encodes the map as a form body, e.g. {a=1, b=x y} gives a=1&b=x+y.
     */
    public String getPostDataString(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        // Pairs follow the map's own iteration order; a null value is written as the text null
        // through String.valueOf.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
        }
        return result.toString();
    }

    /**
     * Allows maxTries attempts, waiting delayMs after each failed one but the last.
     */
    public static class RetryPolicy {
        public int triesLeft;
        public final long delayMs;

        public RetryPolicy(int maxTries, long delayMs) {
            this.triesLeft = maxTries;
            this.delayMs = delayMs;
        }

        public boolean shouldRetry() {
            return triesLeft > 0;
        }

        /**
         * Counts a failed attempt: waits before the next one, or throws when none is left.
         */
        public void errorOccurred() throws Exception {
            // With maxTries 3, failures leave 2 and wait, then 1 and wait, then 0 and throw: at
            // most three attempts and two waits. Thread.sleep blocks the calling thread.
            triesLeft--;
            if (triesLeft <= 0) {
                throw new Exception("Request failed, no retries left");
            }
            Thread.sleep(delayMs);
        }
    }
}
