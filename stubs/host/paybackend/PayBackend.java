package paybackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the pay SDK's backend, on this machine (127.0.0.1, a free port). It answers the
 * request bases and paths of gateway.pay.sdk.network.BackendTask from the data in
 * stubs/pay-backend.json: every answer is {"status":…, "data":…} computed from the request's form
 * params, with "data" as Base64 of its JSON (what CardUtils.decodeData undoes), or
 * {"status":…, "msg":…} when refused. A test base ("/test/…") is answered like its release base.
 * One handler per path; add a path with one case line in {@code answer}.
 */
public class PayBackend implements HttpHandler {

    public final JSONObject data;
    /** Each request as "path params", oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The log reports taken, by log_id. */
    public final Map<String, String> logs = Collections.synchronizedMap(new HashMap<>());
    /** The web orders created (m_order_id, return_url, jumpUrl, paid), by their order id. */
    public final Map<String, JSONObject> webOrders = Collections.synchronizedMap(new HashMap<>());
    /** The Cashfree orders created (the order and customer, and its token), by their order id. */
    public final Map<String, JSONObject> cashfreeOrders = Collections.synchronizedMap(new HashMap<>());
    /** The SDK channels' orders created (Paytm, PayU), by m_order_id. */
    public final Map<String, JSONObject> orders = Collections.synchronizedMap(new HashMap<>());
    /** The transaction params sent up after a payment (its "data" JSON), by order id. */
    public final Map<String, String> tranParams = Collections.synchronizedMap(new HashMap<>());

    private final HttpServer server;

    public PayBackend() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(
                new File(System.getProperty("game.dir", "."), "stubs/pay-backend.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The answer to the form params of one request to the path; add a path with one case line. */
    private JSONObject answer(String path, Map<String, String> params) throws Exception {
        switch (path) {
            case "/api/pay_option": return payOption(params);
            case "/pay/pay_group": return payGroup(params);
            case "/log/log_report": return logReport(params);
            case "/web/beilypay_order":
            case "/web/order": return webOrder(params);
            case "/feedback/key": return new JSONObject(data.getJSONObject("feedback").getJSONObject("keys").toString()).put("status", 1);
            case "/feedback/serviceCode": return serviceCode(params);
            case "/api/card_list": return cardList(params);
            case "/api/card_delete": return cardDelete(params);
            case "/wap/order": return cashfreeOrder(params);
            case "/sdk/order": return sdkOrder(params);
            case "/api/tran_param": return tranParam(params);
            default: return refused(0, "no such path " + path);
        }
    }

    /** The base URL the app's "pay.backend" setting points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The pay type for the order's merchant, country and channel, with its options' pay types. */
    private JSONObject payOption(Map<String, String> params) throws Exception {
        JSONObject merchant = data.getJSONObject("merchants").optJSONObject(String.valueOf(params.get("mid")));
        if (merchant == null) {
            return refused(2, "unknown merchant " + params.get("mid"));
        }
        JSONObject country = merchant.optJSONObject(String.valueOf(params.get("location")));
        if (country == null) {
            return refused(0, "merchant " + params.get("mid") + " does not pay in " + params.get("location"));
        }
        JSONObject payType = country;
        JSONObject channels = country.optJSONObject("channels");
        if (channels != null && channels.has(String.valueOf(params.get("channel_id")))) {
            payType = channels.getJSONObject(params.get("channel_id"));
        }
        JSONArray options = new JSONArray();
        JSONArray given = country.getJSONArray("options");
        for (int i = 0; i < given.length(); i++) {
            JSONObject option = given.getJSONObject(i);
            options.put(new JSONObject().put("option", option.getString("option")).put("code", option.getString("code"))
                    .put("pay_type", option.optString("pay_type", payType.getString("pay_type")))
                    .put("sdk_type", option.optString("sdk_type", payType.getString("sdk_type"))));
        }
        return ok(new JSONObject().put("pay_type", payType.getString("pay_type"))
                .put("sdk_type", payType.getString("sdk_type")).put("pay_option_list", options));
    }

    /** The pay list of the requested group, under lazy_load. */
    private JSONObject payGroup(Map<String, String> params) throws Exception {
        String group = params.get("group");
        JSONObject list = data.getJSONObject("groups").optJSONObject(String.valueOf(group));
        if (list == null) {
            return refused(0, "unknown group " + group);
        }
        return ok(new JSONObject().put("lazy_load", new JSONObject().put(group, list)));
    }

    /** The saved cards of the card holder (phone_number), as they stand now. */
    private JSONObject cardList(Map<String, String> params) throws Exception {
        return ok(cards(params.get("phone_number")));
    }

    /** Removes the card holder's card card_id; an unknown card is refused. */
    private JSONObject cardDelete(Map<String, String> params) throws Exception {
        JSONArray cards = cards(params.get("phone_number"));
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).getString("card_id").equals(params.get("card_id"))) {
                cards.remove(i);
                return ok(new JSONObject());
            }
        }
        return refused(0, "no card " + params.get("card_id"));
    }

    /** The cards kept for a card token (the holder's phone number). */
    private JSONArray cards(String token) throws Exception {
        JSONObject cards = data.getJSONObject("cards");
        if (!cards.has(String.valueOf(token))) {
            cards.put(String.valueOf(token), new JSONArray());
        }
        return cards.getJSONArray(String.valueOf(token));
    }

    private JSONObject logReport(Map<String, String> params) throws Exception {
        logs.put(params.get("log_id"), params.get("log_data"));
        return ok(new JSONObject());
    }

    /** A web channel's order (beilypay, bmartpay) of a known merchant, paid on the page at its jumpUrl. */
    private JSONObject webOrder(Map<String, String> params) throws Exception {
        if (!data.getJSONObject("merchants").has(String.valueOf(params.get("mid")))) {
            return refused(2, "unknown merchant " + params.get("mid"));
        }
        String orderId = params.get("pay_type") + "-" + (webOrders.size() + 1);
        JSONObject order = new JSONObject().put("orderId", orderId).put("outOrderNo", params.get("m_order_id"))
                .put("payAmount", params.get("pay_amount")).put("jumpUrl", url() + "web/pay?order_id=" + orderId)
                .put("paymentChannel", 1).put("return_url", params.getOrDefault("return_url", "")).put("paid", false);
        webOrders.put(orderId, order);
        return ok(order);
    }

    /**
     * A cashfree_WAP order of a known merchant: the merchant's Cashfree app id, the order's
     * customer and a new token for the Cashfree screens.
     */
    private JSONObject cashfreeOrder(Map<String, String> params) throws Exception {
        JSONObject merchant = data.getJSONObject("merchants").optJSONObject(String.valueOf(params.get("mid")));
        if (merchant == null) {
            return refused(2, "unknown merchant " + params.get("mid"));
        }
        String orderId = "cashfree-" + (cashfreeOrders.size() + 1);
        JSONObject order = new JSONObject().put("appId", merchant.optString("cashfree_app_id")).put("orderId", orderId)
                .put("orderAmount", params.get("pay_amount")).put("customerName", params.get("user_name"))
                .put("customerPhone", params.get("phone_number")).put("customerEmail", params.get("email"))
                .put("notifyUrl", params.get("callback_url")).put("token", "token-" + UUID.randomUUID());
        cashfreeOrders.put(orderId, order);
        return ok(order);
    }

    private JSONObject tranParam(Map<String, String> params) throws Exception {
        tranParams.put(params.get("order_id"), params.get("data"));
        return ok(new JSONObject());
    }

    /** The gateway's part (billing): the order stays unpaid unless a test pays it. */
    public void pay(String orderId) throws Exception {
        webOrders.get(orderId).put("paid", true);
    }

    /**
     * The payment page of a web order: its state, and a link back to the order's return URL with
     * "status=success" when paid, else "status=failed&msg=unpaid".
     */
    private void payPage(HttpExchange exchange) throws IOException {
        String orderId = form(exchange.getRequestURI().getRawQuery()).get("order_id");
        JSONObject order = webOrders.get(orderId);
        String body;
        if (order == null) {
            body = "<html><body><p>No order " + orderId + "</p></body></html>";
        } else {
            boolean paid = order.optBoolean("paid");
            String back = order.optString("return_url");
            body = "<html><body><p>Order " + orderId + ": " + order.optString("payAmount") + (paid ? " paid" : " not paid")
                    + "</p>" + (back.isEmpty() ? "" : "<a href=\"" + back + (back.contains("?") ? "&" : "?") + "order_id="
                    + orderId + (paid ? "&status=success" : "&status=failed&msg=unpaid") + "\">Back to the game</a>")
                    + "</body></html>";
        }
        reply(exchange, 200, "text/html; charset=utf-8", body);
    }

    /** The feedback SDK's service code for the merchant (mid) and language, as plain JSON. */
    private JSONObject serviceCode(Map<String, String> params) throws Exception {
        JSONObject merchant = data.getJSONObject("feedback").getJSONObject("service_codes").optJSONObject(String.valueOf(params.get("mid")));
        JSONObject code = merchant == null ? null : merchant.optJSONObject(String.valueOf(params.get("language")));
        if (code == null) {
            return refused(0, "no support for " + params.get("mid") + " in " + params.get("language"));
        }
        return new JSONObject().put("status", 1).put("data", code);
    }

    /**
     * The order of an SDK channel, for the merchant account of stubs/pay-backend.json's "sdk_accounts":
     * Paytm's with a fresh transaction token, PayU's signed with PayU's hash of its fields and salt.
     * The channel order id is the game's m_order_id.
     */
    private JSONObject sdkOrder(Map<String, String> params) throws Exception {
        String payType = String.valueOf(params.get("pay_type"));
        JSONObject account = data.getJSONObject("sdk_accounts").optJSONObject(payType);
        String orderId = params.get("m_order_id");
        if (account == null || orderId == null || params.get("uid") == null) {
            return refused(2, "no " + payType + " order for " + params);
        }
        String amount = params.get("pay_amount");
        JSONObject order = new JSONObject().put("uid", params.get("uid"));
        if ("paytm".equals(payType)) {
            String mid = account.getString("mid");
            order.put("mid", mid).put("orderId", orderId).put("token", UUID.randomUUID().toString())
                    .put("payAmount", amount).put("callbackUrl", params.get("callback_url"))
                    .put("webSite", account.getString("webSite")).put("industryTypeId", account.getString("industryTypeId"))
                    .put("channelId", "WAP").put("mobileNo", params.get("phone_number"))
                    .put("checkSum", hash("SHA-256", orderId + "|" + mid + "|" + amount + "|" + account.getString("merchantKey")));
        } else {
            String key = account.getString("key");
            String productName = params.getOrDefault("order_name", "");
            String firstName = params.getOrDefault("user_name", "");
            String email = params.getOrDefault("email", "");
            order.put("mid", params.get("mid")).put("txnId", orderId).put("amount", amount).put("phone", params.get("phone_number"))
                    .put("productName", productName).put("firstName", firstName).put("email", email)
                    .put("notifyUrl", params.get("callback_url")).put("key", key).put("merchantId", account.getString("merchantId"))
                    .put("signature", hash("SHA-512", String.join("|", key, orderId, amount, productName, firstName, email,
                            "", "", "", "", "", "", "", "", "", "", account.getString("salt"))));
        }
        orders.put(orderId, order);
        return ok(order);
    }

    private static String hash(String algorithm, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JSONObject ok(Object payload) throws Exception {
        String encoded = Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("status", 1).put("data", encoded);
    }

    private static JSONObject refused(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/web/pay")) {
            payPage(exchange);
            return;
        }
        if (path.startsWith("/test/")) {
            path = path.substring("/test".length());
        }
        Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        requests.add(path + " " + params);
        int code = 200;
        String body;
        try {
            body = answer(path, params).toString();
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e);
        }
        reply(exchange, code, null, body);
    }

    /** Writes an HTTP reply: the code, the body (UTF-8, none when empty) and its content type, if given. */
    public static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The params of a form body or query (x-www-form-urlencoded; none when null). */
    public static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : String.valueOf(body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
