package com.service.feedbacksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.Freshchat;
import com.service.feedbacksdk.core.settings.SettingsStore;
import com.service.feedbacksdk.logic.model.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.feedback.core.util.JsonUtils;
import app.feedback.core.util.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Freshchat freshchat = Freshchat.getInstance(app);
    private final AtomicInteger keyRequests = new AtomicInteger();
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/feedback/key", exchange -> {
            keyRequests.incrementAndGet();
            reply(exchange, "{\"status\":1,\"appId\":\"app-1\",\"appKey\":\"key-1\",\"domain\":\"support.test\"}");
        });
        server.createContext("/feedback/serviceCode", exchange -> {
            Map<String, String> form = form(exchange);
            String code = "m1".equals(form.get("mid")) ? "SC-M1-" + form.get("language") : null;
            reply(exchange, code != null ? "{\"status\":1,\"data\":{\"serviceCode\":\"" + code + "\",\"staffService\":1}}"
                    : "{\"status\":0,\"msg\":\"No support for this merchant\"}");
        });
        server.start();
        FeedbackService.freshchat = null;
        FeedbackService.listener = null;
        freshchat.config = null;
        freshchat.shownFaq = null;
        freshchat.userProperties.clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void startGetsKeysFromBackendThenFromCache() {
        start();
        assertEquals("app-1", freshchat.config.appId);
        assertEquals("support.test", freshchat.config.domain);

        freshchat.config = null;
        FeedbackService.freshchat = null;
        FeedbackService.init(app, settings());
        assertEquals("key-1", freshchat.config.appKey);
        assertEquals(1, keyRequests.get());
    }

    @Test
    public void openFeedbackShowsLoadingThenFaqOfServiceCodeWithPlayersProperties() {
        start();
        FeedbackService.openFeedback(user("m1"), activity());
        LoadingDialog dialog = FeedbackService.loadingDialog;
        assertTrue(dialog.isShowing());

        await(() -> freshchat.shownFaq != null);
        assertEquals(Collections.singletonList("SC-M1-en"), freshchat.shownFaq.tags);
        assertTrue(freshchat.shownFaq.showContactUsOnFaqScreens);
        assertEquals("Asha", freshchat.user.firstName);
        assertEquals("uid-7", freshchat.userProperties.get("uid"));
        assertEquals("SC-M1-en", freshchat.userProperties.get("code"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void statusOtherThanOneShowsServerMessage() {
        start();
        FeedbackService.openFeedback(user("m9"), activity());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No support for this merchant", ShadowToast.getTextOfLatestToast());
        assertNull(freshchat.shownFaq);
    }

    @Test
    public void supportOpenedTwiceClosesTheNewerLoadingDialog() {
        start();
        Activity activity = activity();
        FeedbackService.openFeedback(user("m1"), activity);
        FeedbackService.openFeedback(user("m1"), activity);
        LoadingDialog second = FeedbackService.loadingDialog;
        await(() -> freshchat.shownFaq != null);
        assertFalse(second.isShowing());
    }

    @Test
    public void unreadCountReachesHostListenerOnce() {
        start();
        FeedbackService.init(app, settings());
        List<Integer> counts = new ArrayList<>();
        FeedbackService.listener = counts::add;
        freshchat.unreadCount = 3;
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.freshchat.consumer.sdk.MessageCountChanged"));
        await(() -> !counts.isEmpty());
        assertEquals(Collections.singletonList(3), counts);
    }

    private void start() {
        FeedbackService.init(app, settings());
        await(() -> freshchat.config != null);
    }

    private SettingsStore settings() {
        return new SettingsStore.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort()).build();
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static User user(String mid) {
        return JsonUtils.GSON.fromJson("{\"mid\":\"" + mid + "\",\"language\":\"en\",\"nickName\":\"Asha\",\"uid\":\"uid-7\"}", User.class);
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
