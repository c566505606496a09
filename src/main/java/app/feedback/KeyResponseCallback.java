/*
 * Handles the key response when no user is attached. A response counts as valid only when status
 * is 1 and appId, appKey and domain are all non-empty; only then is it saved and passed to
 * initFreshchat. Every failure, including a network error, is only logged.
 */
package app.feedback;

import com.service.feedbacksdk.FeedbackService;
import com.service.feedbacksdk.logic.model.KeyResponse;

import app.feedback.http.ResponseCallback;
import app.feedback.util.Logger;

public final class KeyResponseCallback implements ResponseCallback {
    public KeyResponseCallback() {
    }

    @Override
    public final void onSuccess(Object response, Object request, boolean isCache) {
        KeyResponse keyResponse = (KeyResponse) response;
        // The same message is logged whether the whole response is null or just one field is
        // missing or empty.
        if (keyResponse == null || keyResponse.getStatus() == null || keyResponse.getStatus().intValue() != 1 || ((keyResponse.getAppId() == null || keyResponse.getAppId().length() == 0) || ((keyResponse.getAppKey() == null || keyResponse.getAppKey().length() == 0) || keyResponse.getDomain() == null || keyResponse.getDomain().length() == 0))) {
            Logger.log(FeedbackService.logger, "keyResponse is null");
            return;
        }
        FeedbackService.saveKeyResponse(FeedbackService.INSTANCE, keyResponse);
        FeedbackService.INSTANCE.initFreshchat(keyResponse);
    }

    @Override
    public final void onError(Exception error, Object request) {
        Logger.log(FeedbackService.logger, "getKey Error " + error);
    }
}
