/*
 * Robolectric tests run the feedback SDK through GameScript.launch, with a local PayBackend whose
 * URL is passed in the system property feedback.backend, and then read what FeedbackService handed
 * to the Freshchat instance: its config, the FAQ shown, user properties and unread counts.
 * FeedbackService's static fields and the Freshchat instance keep state from one test to the next,
 * so tearDown resets them along with the backend's request log. Asynchronous work is awaited with
 * settle, which fails the test after ten seconds.
 */
package com.service.feedbacksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.Freshchat;
import com.service.feedbacksdk.logic.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.feedback.core.util.JsonUtils;
import app.feedback.core.util.LoadingDialog;
import game.GameScript;
import paybackend.PayBackend;

/**
 * The app's start starts the feedback SDK against the backend stand-in; the host opens support for
 * a player and hears unread counts.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackServiceTest {
    /**
     * One backend serves every test in the class; its requests list records each path called.
     */
    private static PayBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read and reset fields of the instance returned for app, the same object the
     * service configures, as the assertions rely on.
     */
    private final Freshchat freshchat = Freshchat.getInstance(app);

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new PayBackend();
        // The property is set before any launch so the service reaches this backend, and
        // stopBackend clears it.
        System.setProperty("feedback.backend", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty("feedback.backend");
    }

    @After
    public void tearDown() {
        // Nulling the service's reference lets the next init configure again instead of reusing
        // the previous test's instance.
        FeedbackService.freshchat = null;
        FeedbackService.listener = null;
        freshchat.config = null;
        freshchat.shownFaq = null;
        freshchat.userProperties.clear();
        backend.requests.clear();
    }

    @Test
    public void appStartGetsKeysFromBackendThenFromCache() throws Exception {
        GameScript.launch();
        settle(() -> freshchat.config != null);
        assertEquals("fc-app-1", freshchat.config.appId);
        assertEquals("msdk.support.test", freshchat.config.domain);

        // Clearing both the config and the service's reference makes initWithDefaultConfig
        // configure again; this time the key comes without a new request, so the backend still
        // shows exactly one /feedback/key call.
        freshchat.config = null;
        FeedbackService.freshchat = null;
        FeedbackService.initWithDefaultConfig(app);
        assertEquals("fc-key-1", freshchat.config.appKey);
        assertEquals(1, backend.requests.stream().filter(r -> r.startsWith("/feedback/key")).count());
    }

    @Test
    public void openFeedbackShowsLoadingThenFaqOfServiceCodeWithPlayersProperties() throws Exception {
        // openFeedback shows a loading dialog synchronously, before any reply arrives; the dialog
        // is taken from the static field so it can be checked again later.
        FeedbackService.openFeedback(user("M100"), GameScript.launch());
        LoadingDialog dialog = FeedbackService.loadingDialog;
        assertTrue(dialog.isShowing());

        settle(() -> freshchat.shownFaq != null);
        // For mid M100 and language en the FAQ is filtered to the single tag M100_EN, and the same
        // code is stored as the user property code.
        assertEquals(Collections.singletonList("M100_EN"), freshchat.shownFaq.tags);
        assertTrue(freshchat.shownFaq.showContactUsOnFaqScreens);
        assertEquals("Asha", freshchat.user.firstName);
        assertEquals("uid-7", freshchat.userProperties.get("uid"));
        assertEquals("M100_EN", freshchat.userProperties.get("code"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void statusOtherThanOneShowsServerMessage() throws Exception {
        // For M200 the backend answers with a status other than 1, so the server's message is
        // shown as a toast and no FAQ opens.
        FeedbackService.openFeedback(user("M200"), GameScript.launch());
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no support for M200 in en", ShadowToast.getTextOfLatestToast());
        assertNull(freshchat.shownFaq);
    }

    @Test
    public void supportOpenedTwiceClosesTheNewerLoadingDialog() throws Exception {
        Activity activity = GameScript.launch();
        FeedbackService.openFeedback(user("M100"), activity);
        // The second call replaces FeedbackService.loadingDialog; only that newer dialog is
        // captured, and it must be dismissed once the FAQ opens.
        FeedbackService.openFeedback(user("M100"), activity);
        LoadingDialog second = FeedbackService.loadingDialog;
        settle(() -> freshchat.shownFaq != null);
        assertFalse(second.isShowing());
    }

    @Test
    public void unreadCountReachesHostListenerOnce() throws Exception {
        GameScript.launch();
        settle(() -> freshchat.config != null);
        FeedbackService.initWithDefaultConfig(app);
        List<Integer> counts = new ArrayList<>();
        // The listener is installed after init; the MessageCountChanged broadcast is what makes
        // the service read unreadCount.
        FeedbackService.listener = counts::add;
        freshchat.unreadCount = 3;
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.freshchat.consumer.sdk.MessageCountChanged"));
        settle(() -> !counts.isEmpty());
        // Exactly one delivery of 3 is expected; a duplicate delivery would make the list [3, 3].
        assertEquals(Collections.singletonList(3), counts);
    }

    /**
     * Wraps GameScript.settle with a 10000 ms limit and turns a timeout into a failed assertion.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", GameScript.settle(done, 10000));
    }

    private static User user(String mid) {
        // Builds a User through GSON with the given mid and fixed language, nick name and uid,
        // which the assertions on firstName and uid depend on.
        return JsonUtils.GSON.fromJson("{\"mid\":\"" + mid + "\",\"language\":\"en\",\"nickName\":\"Asha\",\"uid\":\"uid-7\"}", User.class);
    }
}
