package paytm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Paytm's servers, on this machine (127.0.0.1, a free port), where the Paytm native
 * SDK stand-in's setting "paytm.server" points: {@code /<server>/fetchPaymentOptions?mid=&orderId=}
 * answers the payment options of the order whose transaction token the request's head carries, or
 * HTTP 401 without a token. Each fetch is kept in {@link #fetches} as "mid orderId token".
 */
public class PaytmServer {
    public final List<String> fetches = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public PaytmServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int code = 200;
        String answer;
        try {
            JSONObject head = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("head");
            String token = head.optString("txnToken");
            fetches.add(query.get("mid") + " " + query.get("orderId") + " " + token);
            if (!exchange.getRequestURI().getPath().endsWith("/fetchPaymentOptions") || token.isEmpty()) {
                code = 401;
                answer = new JSONObject().put("head", new JSONObject()).toString();
            } else {
                answer = new JSONObject()
                        .put("head", new JSONObject().put("responseTimestamp", String.valueOf(System.currentTimeMillis())))
                        .put("body", new JSONObject().put("resultInfo", new JSONObject().put("resultStatus", "S"))
                                .put("orderId", query.get("orderId"))
                                .put("paymentModes", new JSONArray().put(new JSONObject().put("paymentMode", "UPI"))
                                        .put(new JSONObject().put("paymentMode", "BALANCE"))))
                        .toString();
            }
        } catch (Exception e) {
            code = 400;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
