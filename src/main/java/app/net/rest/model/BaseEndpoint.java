/*
 * Stage-to-URL lookup shared by the gateway endpoints, plus access to the single ApiClient.
 */
package app.net.rest.model;

import app.net.rest.ApiClient;

/**
 * Base of the gateway's endpoints: the base URL of a stage and the shared client.
 */
public class BaseEndpoint {

    /**
     * The gateway's base URL for each stage. These are settings: the host program points them at
     * the gateway (at this machine in runs and tests), through the system property
     * cashfree.baseUrl or by setting them.
     */
    public static String prodBaseUrl = System.getProperty("cashfree.baseUrl", "http://127.0.0.1:8960/");
    /**
     * Copied once at class load, so assigning prodBaseUrl later leaves testBaseUrl at the old
     * value.
     */
    public static String testBaseUrl = prodBaseUrl;

    /**
     * "TEST" gives the test base URL, any other stage the production one.
     */
    public String getBaseUrl(String stage) {
        // The comparison is exact and case-sensitive: "test" or null gives prodBaseUrl.
        return "TEST".equals(stage) ? testBaseUrl : prodBaseUrl;
    }

    public ApiClient getApiClient() {
        return ApiClient.getInstance();
    }
}
