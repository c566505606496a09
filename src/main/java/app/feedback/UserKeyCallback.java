/*
 * Handles the key response for a user-initiated flow that shows a loading dialog. A valid response
 * (status 1 and non-empty appId, appKey and domain) is saved, used for initFreshchat, and then
 * followed by loadServiceCode for the stored user. Each failure path dismisses the loading dialog
 * first, so it is not left on screen.
 */
package app.feedback;

import com.service.feedbacksdk.FeedbackService;
import com.service.feedbacksdk.logic.model.KeyResponse;
import com.service.feedbacksdk.logic.model.User;

import app.feedback.http.ResponseCallback;
import app.feedback.util.Logger;

public final class UserKeyCallback implements ResponseCallback {
    /**
     * Kept so that the follow-up service-code request can be made for the same user once the keys
     * arrive.
     */
    public final User user;

    public UserKeyCallback(User user) {
        this.user = user;
    }

    @Override
    public final void onSuccess(Object response, Object request, boolean isCache) {
        KeyResponse keyResponse = (KeyResponse) response;
        if (keyResponse == null || keyResponse.getStatus() == null || keyResponse.getStatus().intValue() != 1 || ((keyResponse.getAppId() == null || keyResponse.getAppId().length() == 0) || ((keyResponse.getAppKey() == null || keyResponse.getAppKey().length() == 0) || keyResponse.getDomain() == null || keyResponse.getDomain().length() == 0))) {
            FeedbackService.INSTANCE.dismissLoading();
            Logger.log(FeedbackService.logger, "keyResponse is null");
            return;
        }
        // The keys are saved and initFreshchat runs before loadServiceCode, so both are done
        // before the next request starts.
        FeedbackService.saveKeyResponse(FeedbackService.INSTANCE, keyResponse);
        FeedbackService.INSTANCE.initFreshchat(keyResponse);
        FeedbackService.INSTANCE.loadServiceCode(this.user);
    }

    @Override
    public final void onError(Exception error, Object request) {
        FeedbackService.INSTANCE.dismissLoading();
        Logger.log(FeedbackService.logger, "getKey Error " + error);
    }
}
