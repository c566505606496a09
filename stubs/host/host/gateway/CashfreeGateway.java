package host.gateway;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import paybackend.PayBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Cashfree payment gateway, a billing service, on loopback: its utility host
 * (sdk-util-js action template, sdk-util-log event and crash logs), the start of an app payment
 * (checkout/initiate) and its verification (checkout/verify). It also plays the checkout page on
 * the app's WebView, which runs no page script under Robolectric: it reads the form the app posts
 * and calls the page's JS bridges as the page would. Every payment comes out unpaid (FAILED)
 * unless a test sets outcome.
 */
public class CashfreeGateway implements HttpHandler {

    private static CashfreeGateway running;

    public final String baseUrl;
    /** The txStatus of every payment: FAILED (unpaid) unless a test sets SUCCESS, CANCELLED, ... */
    public volatile String outcome;
    /** The action template the utility host serves; empty means templates are disabled. */
    public volatile String template;
    /** The form bodies posted to sdk-util-log (eventLog, crashLog, or a selected UPI app). */
    public final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    /** The form bodies of the payments started through checkout/initiate. */
    public final List<Map<String, String>> initiated = new CopyOnWriteArrayList<>();
    /** When set, the gateway is down: every request is answered 503 with this text. */
    public volatile String refusal;
    /** The paths of the requests answered with the refusal. */
    public final List<String> refused = new CopyOnWriteArrayList<>();
    private int transactions;

    private CashfreeGateway() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The one running gateway (started on first use, on a free port), with its state reset.
     */
    public static synchronized CashfreeGateway start() throws IOException {
        if (running == null) {
            running = new CashfreeGateway();
        }
        running.outcome = "FAILED";
        running.template = "function checkAction(url) {}";
        running.logs.clear();
        running.initiated.clear();
        running.refusal = null;
        running.refused.clear();
        return running;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = PayBackend.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String body;
        if (refusal != null) {
            refused.add(path);
            PayBackend.reply(exchange, 503, null, refusal);
            return;
        }
        try {
            if (path.endsWith("/sdk-util-js")) {
                body = template;
            } else if (path.endsWith("/sdk-util-log")) {
                logs.add(form);
                body = "{}";
            } else if (path.endsWith("/checkout/initiate")) {
                body = initiate(form).toString();
            } else if (path.endsWith("/checkout/verify")) {
                body = result(form).put("transactionId", form.get("transactionId")).toString();
            } else {
                PayBackend.reply(exchange, 404, null, "");
                return;
            }
        } catch (JSONException e) {
            PayBackend.reply(exchange, 500, null, String.valueOf(e.getMessage()));
            return;
        }
        PayBackend.reply(exchange, 200, null, body);
    }

    private synchronized JSONObject initiate(Map<String, String> form) throws JSONException {
        initiated.add(form);
        String transactionId = "TXN" + (++transactions);
        JSONObject answer = new JSONObject().put("status", "OK").put("transactionId", transactionId)
                .put("token", "TOKEN-" + transactionId);
        String amount = form.get("orderAmount");
        switch (String.valueOf(form.get("paymentApp"))) {
            case "UPI":
                return answer.put("payLink", "upi://pay?pa=merchant@gateway&pn=Merchant&tr=" + transactionId + "&am=" + amount + "&cu=INR");
            case "GPAY":
                return answer.put("gpay", new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
                        .put("transactionId", transactionId).put("totalPrice", amount).put("currencyCode", "INR").toString());
            case "PHONE_PE":
                return answer.put("data", new JSONObject().put("data", new JSONObject()
                        .put("redirectURL", baseUrl + "phonepe/pay?transactionId=" + transactionId)));
            case "AMAZON":
                return answer.put("merchantName", "Merchant");
            default:
                return answer.put("status", "ERROR");
        }
    }

    /** The gateway's answer for an order: the outcome set for this test. */
    private JSONObject result(Map<String, String> form) throws JSONException {
        String message = "SUCCESS".equals(outcome) ? "Transaction successful"
                : "CANCELLED".equals(outcome) ? "Payment cancelled" : "Payment not made";
        return new JSONObject().put("orderId", form.get("orderId")).put("orderAmount", form.get("orderAmount"))
                .put("txStatus", outcome).put("txMsg", message).put("referenceId", "REF-" + form.get("orderId"));
    }

    /**
     * Plays the checkout page loaded in the WebView: reads the form the app posts, and hands the
     * payment's result to the page's PaymentJSInterface. Returns the posted fields, with the
     * form's action under "action".
     */
    public Map<String, String> submitCheckout(WebView webView) throws Exception {
        Map<String, String> form = postedForm(webView);
        callPage(webView, "PaymentJSInterface", "onPaymentResult", result(form).toString());
        return form;
    }

    /** The fields of the form the app loaded into the WebView, and its action. */
    public static Map<String, String> postedForm(WebView webView) {
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        Map<String, String> form = new HashMap<>();
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(html);
        if (action.find()) {
            form.put("action", action.group(1));
        }
        Matcher input = Pattern.compile("name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html);
        while (input.find()) {
            form.put(unescape(input.group(1)), unescape(input.group(2)));
        }
        return form;
    }

    /** The page moves to a URL: the WebView loads it and tells its client, as the engine would. */
    public static void navigate(WebView webView, String url) {
        webView.loadUrl(url);
        shadowOf(webView).getWebViewClient().doUpdateVisitedHistory(webView, url, false);
    }

    /** The page calls a method of one of the app's JS bridges by its global and method names. */
    public static Object callPage(WebView webView, String bridgeName, String methodName, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(bridgeName);
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                // This runs on the caller's thread, unlike a real WebView, which calls its
                // JavascriptInterface methods on a private background thread of the WebView rather
                // than the UI thread.
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(bridgeName + "." + methodName);
    }

    private static String unescape(String html) {
        return html.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&#39;", "'").replace("&amp;", "&");
    }
}
