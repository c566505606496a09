package app.net.rest.model;

import java.util.HashMap;

public class AnalyticsTracker extends BaseEndpoint {

    /**
     * stage only selects the endpoint and is not sent; tags become the body. For example,
     * "TEST" gives the base URL + "billpay/sdk-util-log?".
     */
    public void sendLog(
            String stage,
            final HashMap tags,
            final ResponseCallback successCallback,
            final FailureCallback failureCallback
    ) {
        String url = getBaseUrl(stage) +
                (stage.equals("TEST") ? "billpay/" : "") +
                "sdk-util-log?";

        getApiClient().postRequest(
                url,
                new HashMap<String,String>(),
                tags,
                successCallback,
                failureCallback
                );
    }
}
