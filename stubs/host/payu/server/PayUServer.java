/*
 * Starts one HTTPS server, or two when the post URL and web-service URL differ in authority, plus
 * a push server on the post host. One txns map, keyed by txnid and by the "tok" and "ref" prefixed
 * ids, carries a payment through _payment, verify, the command service and the push service. A
 * payment leaves "pending" only through pay() or a verify with cancelTxn or failTxn. The first
 * ssl() call builds the certificate for the hosts given then, and every later call reuses it.
 */
package payu.server;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.payu.upisdk.ViewIdResources;
import com.payu.upisdk.bean.UpiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import paybackend.PayBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for PayU's servers, over HTTPS where the app's settings point (its manifest meta-data
 * payu_post_url and payu_web_service_url, as the UPI SDK reads them; a certificate made for that
 * host, which this JVM's HTTPS clients are set to trust): the payment post "/_payment" (the
 * collect page, or the intent flow's initiate reply), the verify URL, the merchant command
 * service and "/paytxn", with the push service (PushServer) on the same host. It also plays the
 * collect page on the payment screen's WebView, which runs no page script under Robolectric. It
 * is billing: a payment stays unpaid unless a test's own call to pay() pays it.
 */
public class PayUServer implements HttpHandler {

    /** A payment as PayU knows it: "pending", then "success" or "failure". */
    static final class Txn {
        final String txnid;
        volatile String amount;
        volatile String status = "pending";

        Txn(String txnid) {
            this.txnid = txnid;
        }
    }

    private static final char[] PASSWORD = "payu-stand-in".toCharArray();
    private static SSLContext sslContext;

    /** Every payment by its txnid, its token and its reference id. */
    private final Map<String, Txn> txns = new ConcurrentHashMap<>();
    /** Each request as "METHOD path [Cookie: ...] body", and each push event. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Whether the initiate reply sends intent payments to socket verification (else HTTP). */
    public volatile boolean socketVerification = true;
    /** Whether the push service's socket refuses clients (its HTTP side still answers). */
    public volatile boolean pushSocketDown;

    private final List<HttpsServer> servers = new ArrayList<>();
    private final PushServer push;
    private final String url;

    /** Listens where the app's payu_post_url and payu_web_service_url point. */
    public PayUServer(Context app) throws Exception {
        Bundle settings = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        url = settings.getString("payu_post_url");
        Uri post = Uri.parse(url);
        Uri webService = Uri.parse(settings.getString("payu_web_service_url"));
        SSLContext ssl = ssl(post.getHost(), webService.getHost());
        for (Uri at : post.getEncodedAuthority().equals(webService.getEncodedAuthority()) ? new Uri[]{post} : new Uri[]{post, webService}) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(at.getHost(), at.getPort()), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", this);
            server.start();
            servers.add(server);
        }
        push = new PushServer(this, post.getHost());
    }

    public String url() {
        return url;
    }

    /** PayU takes the payment as paid, also one not yet posted. */
    public void pay(String txnid) {
        txns.computeIfAbsent(txnid, Txn::new).status = "success";
    }

    public void stop() {
        for (HttpsServer server : servers) {
            server.stop(0);
        }
        push.stop();
    }

    /**
     * The WebView of a collect payment's screen: posts what the screen posts (its config's PayU
     * post data, to its post URL) and calls the page's "PayU" bridge as the page's script does.
     */
    public void showCollectPage(Activity screen) throws Exception {
        UpiConfig config = screen.getIntent().getParcelableExtra("upiConfig");
        HttpsURLConnection post = (HttpsURLConnection) new URL(config.getPostUrl()).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(config.getPayuPostData().getBytes(StandardCharsets.UTF_8));
        }
        String page;
        try (InputStream in = post.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Object bridge = shadowOf((WebView) screen.findViewById(ViewIdResources.wvCollect)).getJavascriptInterface("PayU");
        Matcher call = Pattern.compile("PayU\\.(\\w+)\\('([^']*)'\\)").matcher(page);
        while (call.find()) {
            bridge.getClass().getMethod(call.group(1), String.class).invoke(bridge, call.group(2));
        }
    }

    /** Whether PayU has no final word on the payment yet (it is neither paid nor failed). */
    boolean pending(String id) {
        Txn txn = txns.get(String.valueOf(id));
        return txn != null && "pending".equals(txn.status);
    }

    /** PayU's final verdict on a payment, Base64 as PayU sends it: paid, or not. */
    String result(String id) {
        try {
            String json = new JSONObject().put("result", verdict(id)).toString();
            return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject verdict(String id) throws JSONException {
        Txn txn = txns.get(String.valueOf(id));
        boolean paid = txn != null && "success".equals(txn.status);
        return new JSONObject().put("status", paid ? "success" : "failure")
                .put("unmappedstatus", paid ? "captured" : "failed")
                .put("txnid", txn == null ? null : txn.txnid)
                .put("amount", txn == null ? null : txn.amount);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        requests.add(exchange.getRequestMethod() + " " + path + (cookie == null ? "" : " [Cookie: " + cookie + "]") + " " + body);
        Map<String, String> form = PayBackend.form(body);
        String reply;
        try {
            switch (path) {
                case "/_payment":
                    Txn txn = txns.computeIfAbsent(form.get("txnid"), Txn::new);
                    txn.amount = form.get("amount");
                    txns.put("tok" + txn.txnid, txn);
                    txns.put("ref" + txn.txnid, txn);
                    // A txn_s2s_flow of "2" gets the intent flow's JSON initiate reply; any other
                    // value, or none, gets the collect page.
                    reply = "2".equals(form.get("txn_s2s_flow")) ? initiate(txn, form) : collectPage(txn);
                    break;
                case "/verify":
                    Txn verified = txns.get(String.valueOf(form.get("token")));
                    String action = form.get("action");
                    if (verified != null && !"success".equals(verified.status) && ("cancelTxn".equals(action) || "failTxn".equals(action))) {
                        verified.status = "failure";
                    }
                    reply = result(form.get("token"));
                    break;
                case "/merchant/postservice.php":
                    reply = command(form);
                    break;
                case "/paytxn":
                    reply = "OK";
                    break;
                default:
                    PayBackend.reply(exchange, 404, null, "");
                    return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        PayBackend.reply(exchange, 200, null, reply);
    }

    /** The intent flow's initiate reply: where to pay and how to verify. */
    private String initiate(Txn txn, Map<String, String> form) throws JSONException {
        return new JSONObject()
                .put("merchantName", "Merchant " + form.get("key"))
                .put("merchantVpa", "merchant@payu")
                .put("referenceId", "ref" + txn.txnid)
                .put("token", "tok" + txn.txnid)
                .put("txnId", txn.txnid)
                .put("amount", txn.amount)
                .put("returnUrl", url() + "/verify")
                .put("upiPushDisabled", socketVerification ? "0" : "1")
                .put("pushServiceUrl", push.url())
                .put("upiServicePollInterval", "5")
                .put("sdkUpiPushExpiry", "120")
                .put("sdkUpiVerificationInterval", "60")
                .toString();
    }

    /** The collect page: it tells the "PayU" bridge PayU's verdict. */
    private String collectPage(Txn txn) throws JSONException {
        boolean paid = "success".equals(txn.status);
        return "<html><body><script>PayU." + (paid ? "onPayuSuccess" : "onPayuFailure") + "('" + verdict(txn.txnid)
                + "'); PayU." + (paid ? "onSuccess" : "onFailure") + "('');</script></body></html>";
    }

    /** The merchant command service: the state of the payment named by var1. */
    private String command(Map<String, String> form) throws JSONException {
        Txn txn = txns.get(String.valueOf(form.get("var1")));
        JSONObject details = new JSONObject();
        if (txn != null) {
            details.put(txn.txnid, new JSONObject().put("txnid", txn.txnid).put("status", txn.status));
        }
        return new JSONObject().put("status", txn == null ? 0 : 1).put("command", form.get("command"))
                .put("transaction_details", details).toString();
    }

    /**
     * A certificate for the hosts, made once per run, that the JVM's HTTPS clients then trust;
     * through the first TLS provider the JVM has (Robolectric's Conscrypt, unless its mode is off).
     */
    private static synchronized SSLContext ssl(String... hosts) throws Exception {
        if (sslContext == null) {
            String names = "";
            for (String host : hosts) {
                names += "," + (Character.isDigit(host.charAt(0)) ? "ip:" : "dns:") + host;
            }
            File store = File.createTempFile("payu-stand-in", ".p12");
            store.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "payu", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=" + hosts[0], "-ext", "san=" + names.substring(1), "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
            try (FileInputStream in = new FileInputStream(store)) {
                keyStore.load(in, PASSWORD);
            }
            store.delete();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        }
        // This runs on every call, so each new PayUServer sets the JVM-wide default socket factory
        // again.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        return sslContext;
    }
}
