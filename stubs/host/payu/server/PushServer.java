/*
 * Picks a free port by opening and closing a ServerSocket, then runs a socket.io server whose
 * authorization listener rejects clients while pushSocketDown is set. An HTTP handler placed after
 * the encoder takes only /upi/ requests and passes all others on. Both paths log to payu.requests
 * and answer from PayUServer's pending and result.
 */
package payu.server;

import com.corundumstudio.socketio.AuthorizationResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.util.ResourceLeakDetector;

/**
 * Stand-in for PayU's UPI push service, on PayU's host (a free port there): a socket.io
 * server (netty-socketio) that answers a payment's "upi-verification" with "upi-verification-
 * response": "pending" while PayU has no final word, else PayU's verdict. Over HTTP, /upi/verify
 * answers the same (with "force", the verdict) and /upi/finish the verdict. Its socket refuses
 * every client while PayUServer.pushSocketDown is set.
 */
class PushServer {

    private final PayUServer payu;
    private final SocketIOServer server;
    private final String host;
    private final int port;

    PushServer(PayUServer payu, String host) throws Exception {
        this.payu = payu;
        this.host = host;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration configuration = new Configuration();
        configuration.setHostname(host);
        configuration.setPort(port);
        configuration.setAuthorizationListener(data -> new AuthorizationResult(!payu.pushSocketDown));
        server = new SocketIOServer(configuration);
        // The pipeline below replaces the server's own, whose unused timer netty would report.
        ResourceLeakDetector.setLevel(ResourceLeakDetector.Level.DISABLED);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addAfter(HTTP_ENCODER, "upi-http", new HttpEndpoints());
            }
        });
        server.addEventListener("upi-verification", String.class, (client, referenceId, ack) -> {
            payu.requests.add("socket upi-verification " + referenceId);
            String result = payu.pending(referenceId) ? "pending" : payu.result(referenceId);
            client.sendEvent("upi-verification-response", Collections.singletonMap("result", result));
        });
        server.start();
    }

    String url() {
        return "http://" + host + ":" + port;
    }

    void stop() {
        server.stop();
    }

    /** POST /upi/finish and /upi/verify with {"payuId": referenceId}. */
    private final class HttpEndpoints extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws JSONException {
            if (!(msg instanceof FullHttpRequest) || !((FullHttpRequest) msg).uri().startsWith("/upi/")) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            String body = request.content().toString(StandardCharsets.UTF_8);
            payu.requests.add(request.method() + " " + request.uri() + " " + body);
            request.release();
            JSONObject query = new JSONObject(body);
            String referenceId = query.optString("payuId");
            boolean answer = request.uri().startsWith("/upi/finish") || query.optBoolean("force") || !payu.pending(referenceId);
            byte[] reply = new JSONObject().put("result", answer ? payu.result(referenceId) : "pending").toString().getBytes(StandardCharsets.UTF_8);
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, Unpooled.wrappedBuffer(reply));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json").setInt(HttpHeaderNames.CONTENT_LENGTH, reply.length);
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
