// Stand-in for the account sign-in servers that the Solvoria SDK (com.solvoria.android.sdk.common) talks to: authorize, graph/me, bootstrap, SSO ticket, logout, app verification, tracking.
package com.solvoria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain sign-in server on 127.0.0.1, on the port of DAUTH_SERVER_URL in solvoria.properties. Path
 * prefixes follow the settings: /dauth/ (authorize, bootstrap, SSO ticket), /oauth/ (graph/me, the
 * redirect page, tracking), /front/ (logout, app verification).
 * <p>
 * A sign-in at /dauth/authorize with no session answers its sign-in page, a form that sends the same
 * query back with the login name typed on it (login_name); the name's account (made at its first
 * sign-in, the same user ever after) starts a browser session (cookie "sid") and is redirected to
 * redirect_uri with an access token, a refresh token and expires_in in the fragment;
 * authorize with login=false issues a new token pair for the session's user (the SDK's refresh) or
 * redirects with error=login_required. Logout ends the session and revokes the user's tokens. All
 * state is in memory.
 */
public final class SignInServer {

    private static final int TOKEN_LIFETIME_SECONDS = 3600;

    private static SignInServer sRunning;

    private final HttpServer server;
    private final String clientId;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger userSequence = new AtomicInteger();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
    private final Set<String> associatedUsers = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();
    private final AtomicInteger trackCount = new AtomicInteger();

    private SignInServer(int port, String clientId) throws IOException {
        this.clientId = clientId;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /**
     * Starts the server once, on the port from solvoria.properties; later calls return the running one.
     */
    public static synchronized SignInServer start() throws IOException {
        if (sRunning == null) {
            ResourceBundle settings = ResourceBundle.getBundle("solvoria");
            int port = URI.create(settings.getString("DAUTH_SERVER_URL").trim()).getPort();
            sRunning = new SignInServer(port, settings.getString("CLIENT_ID").trim());
            sRunning.server.start();
        }
        return sRunning;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.server.stop(0);
            sRunning = null;
        }
    }

    /**
     * The next request to path (e.g. "/oauth/graph/me") answers with this HTTP status.
     */
    public void failNext(String path, int status) {
        failures.put(path, status);
    }

    /** Tracking requests received. */
    public int trackCount() {
        return trackCount.get();
    }

    /** Whether the access token is currently valid. */
    public boolean isValidToken(String accessToken) {
        return accessToken != null && accessTokens.containsKey(accessToken);
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Integer failure = failures.remove(path);
        if (failure != null) {
            json(exchange, failure, "{\"code\":\"server.error\"}");
        } else if (path.equals("/dauth/authorize")) {
            authorize(exchange, query);
        } else if (path.equals("/oauth/graph/me")) {
            String user = userOf(exchange);
            if (user == null) {
                json(exchange, 401, "{\"code\":\"auth.invalidToken\"}");
            } else {
                json(exchange, 200, "{\"id\":\"" + user + "\",\"name\":\"User " + user + "\"}");
            }
        } else if (path.equals("/dauth/bootstrap/status")) {
            String user = userOf(exchange);
            if (user == null) {
                json(exchange, 401, "{\"code\":\"auth.invalidToken\"}");
            } else {
                json(exchange, 200, "{\"unassociated\":" + !associatedUsers.contains(user) + "}");
            }
        } else if (path.equals("/dauth/bootstrap/associate")) {
            String user = userOf(exchange);
            if (user == null) {
                json(exchange, 401, "{\"code\":\"auth.invalidToken\"}");
            } else {
                associatedUsers.add(user);
                send(exchange, 200, "text/plain; charset=UTF-8", "ok");
            }
        } else if (path.equals("/dauth/sso/ticket")) {
            String user = userOf(exchange);
            if (user == null) {
                json(exchange, 401, "{\"code\":\"auth.invalidToken\"}");
            } else {
                json(exchange, 200, "{\"ticket\":\"" + user + "." + newSecret() + "\"}");
            }
        } else if (path.equals("/front/logout")) {
            String session = sessionOf(exchange);
            String user = session == null ? null : sessions.remove(session);
            revoke(user);
            exchange.getResponseHeaders().add("Set-Cookie", "sid=; Path=/; Max-Age=0");
            redirect(exchange, query.get("callback"));
        } else if (path.startsWith("/front/api/native/application/verify/")) {
            String client = path.substring("/front/api/native/application/verify/".length());
            send(exchange, 200, "text/plain; charset=UTF-8", String.valueOf(clientId.equals(client)));
        } else if (path.equals("/oauth/track")) {
            trackCount.incrementAndGet();
            send(exchange, 200, "text/plain; charset=UTF-8", "ok");
        } else if (path.startsWith("/oauth/") || path.startsWith("/front/")) {
            // the pages the browser lands on (login_success, logout_success, ...)
            send(exchange, 200, "text/html; charset=UTF-8", "<html><body>" + path + "</body></html>");
        } else {
            json(exchange, 404, "{\"code\":\"not.found\"}");
        }
    }

    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        String redirectUri = query.get("redirect_uri");
        if (redirectUri == null) {
            json(exchange, 400, "{\"code\":\"invalid_request\"}");
            return;
        }
        if (!clientId.equals(query.get("client_id"))) {
            redirect(exchange, redirectUri + "#error=invalid_client&error_description=unknown_client");
            return;
        }
        String session = sessionOf(exchange);
        String user = session == null ? null : sessions.get(session);
        if ("false".equals(query.get("login"))) {
            if (user == null) {
                redirect(exchange, redirectUri + "#error=login_required");
                return;
            }
        } else if (user == null) {
            String login = query.get("login_name");
            if (login == null || login.trim().isEmpty()) {
                signInPage(exchange, query);
                return;
            }
            user = accounts.get(login.trim());
            if (user == null) {
                user = String.valueOf(1000 + userSequence.incrementAndGet());
                accounts.put(login.trim(), user);
            }
            session = newSecret();
            sessions.put(session, user);
            exchange.getResponseHeaders().add("Set-Cookie", "sid=" + session + "; Path=/");
        }
        // The refresh token is not stored, and access tokens here never expire: only logout
        // revokes them. The expires_in value still tells the client, as OAuth 2.0 defines it, that
        // they last TOKEN_LIFETIME_SECONDS.
        String access = newSecret();
        String refresh = newSecret();
        accessTokens.put(access, user);
        redirect(exchange, redirectUri + "#access_token=" + access + "&refresh_token=" + refresh
                + "&token_type=bearer&expires_in=" + TOKEN_LIFETIME_SECONDS);
    }

    /** The sign-in page: a form that sends the authorize query back with the typed login name. */
    private static void signInPage(HttpExchange exchange, Map<String, String> query) throws IOException {
        StringBuilder page = new StringBuilder("<html><body><form action=\"/dauth/authorize\" method=\"get\">");
        for (Map.Entry<String, String> param : query.entrySet()) {
            page.append("<input type=\"hidden\" name=\"").append(escape(param.getKey())).append("\" value=\"")
                    .append(escape(param.getValue())).append("\">");
        }
        page.append("<input type=\"text\" name=\"login_name\"><button type=\"submit\">Log in</button></form></body></html>");
        send(exchange, 200, "text/html; charset=UTF-8", page.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void revoke(String user) {
        if (user == null) {
            return;
        }
        accessTokens.values().removeAll(java.util.Collections.singleton(user));
    }

    private String userOf(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return accessTokens.get(authorization.substring("Bearer ".length()));
    }

    private static String sessionOf(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("sid") && !pair[1].isEmpty()) {
                return pair[1];
            }
        }
        return null;
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().add("Location", location);
        send(exchange, 302, "text/html; charset=UTF-8", "");
    }

    private static void json(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", body);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
