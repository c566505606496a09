/*
 * Serves every path on a loopback HTTP server started in the constructor; handle logs each fetch,
 * then answers 200 with the backend's Paytm payment modes only for a path ending in
 * /fetchPaymentOptions whose head.txnToken matches the order's token, 401 otherwise, and 400 with
 * the exception text when the body does not parse.
 */
package paytm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import paybackend.PayBackend;

/**
 * Stand-in for Paytm's servers, on this machine (127.0.0.1, a free port), where the Paytm native
 * SDK stand-in's setting "paytm.server" points: {@code /<server>/fetchPaymentOptions?mid=&orderId=}
 * answers the payment options of a Paytm order of the pay backend (the payment modes of its Paytm
 * account in stubs/pay-backend.json) for the order's transaction token in the request's head, or
 * HTTP 401 for any other. Each fetch is kept in {@link #fetches} as "mid orderId token".
 */
public class PaytmServer implements HttpHandler {
    public final List<String> fetches = Collections.synchronizedList(new ArrayList<>());
    private final PayBackend backend;
    private final HttpServer server;

    public PaytmServer(PayBackend backend) throws IOException {
        this.backend = backend;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = PayBackend.form(exchange.getRequestURI().getRawQuery());
        int code = 200;
        String answer;
        try {
            JSONObject head = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("head");
            String token = head.optString("txnToken");
            fetches.add(query.get("mid") + " " + query.get("orderId") + " " + token);
            JSONObject order = backend.orders.get(query.get("orderId"));
            if (!exchange.getRequestURI().getPath().endsWith("/fetchPaymentOptions") || order == null
                    || !token.equals(order.optString("token"))) {
                code = 401;
                answer = new JSONObject().put("head", new JSONObject()).toString();
            } else {
                answer = new JSONObject()
                        .put("head", new JSONObject().put("responseTimestamp", String.valueOf(System.currentTimeMillis())))
                        .put("body", new JSONObject().put("resultInfo", new JSONObject().put("resultStatus", "S"))
                                .put("orderId", query.get("orderId"))
                                .put("paymentModes", backend.data.getJSONObject("sdk_accounts").getJSONObject("paytm").getJSONArray("paymentModes")))
                        .toString();
            }
        } catch (Exception e) {
            code = 400;
            answer = String.valueOf(e);
        }
        PayBackend.reply(exchange, code, "application/json", answer);
    }
}
