// Stand-in for the servers of the Base and Glasgow SDKs: one local HTTP server for Parrot, Mine, AdCross and Glasgow.
package jp.co.cyberagent.base.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves each SDK server under its domain as the first path segment, on 127.0.0.1 and a free port,
 * and points the SDKs at it through the "jp.co.cyberagent.base.server" setting. State lives in
 * memory for the life of the server.
 */
public final class SdkServer {
    public static final String SETTING = "jp.co.cyberagent.base.server";

    static final Gson GSON = new Gson();

    public final ParrotServer parrot = new ParrotServer();
    public final MineLogServer mine = new MineLogServer();
    public final AdCrossServer adCross = new AdCrossServer();
    public final GlasgowAdServer glasgow = new GlasgowAdServer();

    private final HttpServer server;
    private volatile boolean unavailable;

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/log.service.example/", parrot);
        route("/log.example/", mine);
        route("/ads.example/", adCross);
        route("/ads.host.example/", glasgow);
        route("/errlog.host.example/", glasgow);
    }

    /**
     * Starts a server and sets the setting to its address.
     */
    public static SdkServer start() throws IOException {
        SdkServer sdkServer = new SdkServer();
        sdkServer.server.start();
        System.setProperty(SETTING, sdkServer.url());
        return sdkServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * While set, every call is answered 503 as during a maintenance.
     */
    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    private void route(final String prefix, final Route route) {
        server.createContext(prefix, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Request request = new Request(exchange, prefix);
                Response response;
                if (unavailable) {
                    response = Response.error(503, "maintenance");
                } else {
                    try {
                        response = route.handle(request);
                    } catch (RuntimeException e) {
                        response = Response.error(400, "request.invalid");
                    }
                }
                byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
                exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
    }

    interface Route {
        Response handle(Request request);
    }

    /**
     * One call: method, path after the domain, query, headers and body.
     */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final String body;
        final String host;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, String prefix) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath().substring(prefix.length());
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            body = read(exchange.getRequestBody());
            host = "http://" + exchange.getRequestHeaders().getFirst("Host") + prefix;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            return new JsonParser().parse(body).getAsJsonObject();
        }

        JsonElement jsonElement() {
            return new JsonParser().parse(body);
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static final class Response {
        final int status;
        final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        static Response ok(Object body) {
            return new Response(200, body instanceof String ? (String) body : GSON.toJson(body));
        }

        static Response error(int status, String code) {
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            return new Response(status, body.toString());
        }
    }
}
