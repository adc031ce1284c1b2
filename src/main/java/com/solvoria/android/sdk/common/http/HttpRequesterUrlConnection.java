/*
 * Sends API requests through HttpURLConnection. When the class loads it installs a process-wide
 * cookie handler and authenticator, which then apply to every URL connection in the process, and
 * below API 8 it turns keep-alive off. execute opens a connection with the method, timeouts and
 * headers; executeConnection writes any body, connects, reads the status and either follows a 3xx
 * through redirect (which calls executeConnection again), throws for a status outside 2xx, or
 * builds a Response. mRedirectCount belongs to the instance and is never reset, so redirects add
 * up across calls made on the same requester.
 */
package com.solvoria.android.sdk.common.http;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * HttpURLConnectionを使用したHttpRequester
 *
 *
 */
class HttpRequesterUrlConnection implements HttpRequester {
    private static final String TAG = "HttpRequesterUrlConnection";

    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final boolean DEBUG = HttpConfig.IS_DEBUG;

    /**
     * The count is checked before the status is looked at, so once 21 redirects have been followed
     * the next response fails with "too much redirect!" whatever its status.
     */
    private static final int MAX_REDIRECT = 20;

    /**
     * One authenticator, set as the process default, holds the credentials registered through
     * setBasicAuthorize.
     */
    private static final BasicAuthenticator AUTHENTICATOR = new BasicAuthenticator();

    static {
        CookieHandler.setDefault(new WebkitCookieManagerProxy());
        Authenticator.setDefault(AUTHENTICATOR);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // FROYO未満では keep-alive を無効化する
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * APIリクエスト
     */
    private final ApiRequest mApiRequest;

    /**
     * リダイレクト回数
     */
    private int mRedirectCount;

    /**
     * コンストラクタ
     *
     */
    HttpRequesterUrlConnection(ApiRequest apiRequest) {
        mApiRequest = apiRequest;
    }

    /**
     * BasicAuthentication認証情報登録
     *
     */
    public static void setBasicAuthorize(String host, String user, String password) {
        // Credentials are keyed by host only here; no port is given.
        AUTHENTICATOR.setAuthorize(host, user, password);
    }

    /**
     * ResponseBodyを開く
     *
     */
    private static InputStream openResponseBody(HttpURLConnection connection) {
        // HttpURLConnection throws on getInputStream for error statuses, so the error stream is
        // used instead; it may be null, which the readers treat as no body.
        try {
            return new BufferedInputStream(connection.getInputStream());
        } catch (IOException e) {
            // 400以上のStatusのInputStream
            return connection.getErrorStream();
        }
    }

    /**
     * An IOException gives -1, which isOk and isRedirect both reject, so such a reply ends in
     * createHttpRequestException with status -1.
     */
    private static int getStatusCode(HttpURLConnection connection) {
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Responseを生成する
     *
     */
    private static Response createResponse(int statusCode, HttpURLConnection connection, InputStream in)
            throws HttpRequestException {
        // Image types are decoded as a Bitmap, which is null if the data cannot be decoded; all
        // other types are read as text.
        Response.ContentType contentType = Response.ContentType.create(connection.getContentType());
        String mime = contentType.getMimeType();

        Response response = new Response(statusCode, contentType, connection.getHeaderFields());
        if (mime != null && mime.startsWith("image")) {
            return response.setBitmapBody(BitmapFactory.decodeStream(in));
        }

        try {
            String body = readInputstream(in, getCharset(contentType));
            return response.setStringBody(body);
        } catch (IOException e) {
            throw new HttpRequestException(e).addStatusCode(statusCode);
        }
    }

    /**
     * HttpRequestExceptionを生成する
     *
     */
    private static HttpRequestException createHttpRequestException(int statusCode,
            HttpURLConnection connection, InputStream in) {
        // If reading the error body fails, the exception still carries the status, just without a
        // body.
        Response.ContentType contentType = Response.ContentType.create(connection.getContentType());
        try {
            String body = readInputstream(in, getCharset(contentType));
            return new HttpRequestException().addStatusCode(statusCode).addBody(body);
        } catch (IOException e) {
            return new HttpRequestException(e).addStatusCode(statusCode);
        }
    }

    /**
     * InputStreamを読み込む
     *
     */
    private static String readInputstream(InputStream in, String charset) throws IOException {
        // A null stream gives a null body, not an empty string.
        if (in == null) {
            return null;
        }

        // The body is read as raw characters, so line breaks are kept as they are.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));

        char[] buffer = new char[4096];
        int count;
        StringBuilder builder = new StringBuilder();

        while (-1 != ((count = reader.read(buffer)))) {
            builder.append(buffer, 0, count);
        }
        return builder.toString();
    }

    private static boolean isOk(int statusCode) {
        // Only 2xx counts as success: 204 passes, while 199 and 300 do not.
        return statusCode > 0 && statusCode / 100 == 2;
    }

    private static boolean isRedirect(int statusCode) {
        // Any 3xx counts as a redirect, including 304, which has no Location and so fails in
        // redirect.
        return statusCode > 0 && statusCode / 100 == 3;
    }

    /**
     * UTF-8 is used when the Content-Type has no charset or an empty one.
     */
    private static String getCharset(Response.ContentType contentType) {
        if (contentType == null) {
            return DEFAULT_CHARSET;
        }

        String charset = contentType.getCharset();
        return TextUtils.isEmpty(charset) ? DEFAULT_CHARSET : charset;
    }

    /** {@inheritDoc} */
    @Override
    public Response execute(HttpMethod method) throws HttpRequestException {
        String requestUrl = mApiRequest.getRequestUrl();
        if (DEBUG) {
            Log.d(TAG, "execute : " + method + " " + requestUrl);
        }


        final HttpURLConnection connection;
        try {
            connection = openConnection(requestUrl, method.toString());
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        // Redirects are handled here only when the ApiSetting does not stop them; otherwise a 3xx
        // fails the isOk check.
        return executeConnection(connection, !mApiRequest.getApiSetting().isStopRedirect);
    }

    /** {@inheritDoc} */
    @Override
    public void cancel() {
    }

    private int getReadTimeout() {
        int timeout = mApiRequest.getApiSetting().readTimeout;
        // A setting of zero or less uses the HttpConfig default, for example readTimeout 0 gives
        // SOCKET_TIMEOUT.
        return timeout > 0 ? timeout : HttpConfig.SOCKET_TIMEOUT;
    }

    private int getConnectTimeout() {
        int timeout = mApiRequest.getApiSetting().connectTimeout;
        return timeout > 0 ? timeout : HttpConfig.CONNECTION_TIMEOUT;
    }

    /**
     * getOutputStream opens the connection itself, so for POST and PUT the later connect() has no
     * further effect; the stream is closed on every path and close errors are ignored.
     */
    private void doOutput(HttpURLConnection connection) throws HttpRequestException {
        OutputStream out = null;

        try {
            out = new BufferedOutputStream(connection.getOutputStream());
            mApiRequest.writeToOutput(out);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private HttpURLConnection openConnection(String requestUrl, String method) throws IOException {
        final URL url = new URL(requestUrl);

        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        // Only POST and PUT are allowed a body; GET and DELETE never write one.
        if ("POST".equals(method) || "PUT".equals(method)) {
            connection.setDoOutput(true);
        }
        connection.setDoInput(true);
        // HttpURLConnection follows redirects within one protocol itself; redirect handles the
        // ones it returns, such as a switch between http and https.
        connection.setInstanceFollowRedirects(!mApiRequest.getApiSetting().isStopRedirect);
        connection.setReadTimeout(getReadTimeout());
        connection.setConnectTimeout(getConnectTimeout());
        // Content-Type is set for every method, GET included.
        connection.setRequestProperty("Content-Type", mApiRequest.getContentType());

        Map<String, String> headers = mApiRequest.getRequestHeaders();
        if (headers == null || headers.isEmpty()) {
            return connection;
        }
        // Null values are skipped, and addRequestProperty appends, so a Content-Type entry here
        // adds a second value instead of replacing the one above.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                continue;
            }
            connection.addRequestProperty(entry.getKey(), value);
        }
        return connection;
    }

    private Response executeConnection(HttpURLConnection connection, boolean followRedirect) throws HttpRequestException {
        logRequestProperties(connection);

        if (connection.getDoOutput()) {
            doOutput(connection);
        }

        try {
            connection.connect();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }

        // The body stream is opened before the status is read, so the finally block below can
        // close it on every path.
        final InputStream in = openResponseBody(connection);
        int statusCode = getStatusCode(connection);
        logStatusCode(statusCode);
        logHeaderFields(connection);

        try {
            if (mRedirectCount > MAX_REDIRECT) {
                throw new HttpRequestException("too much redirect!");
            }

            if (followRedirect && isRedirect(statusCode)) {
                mRedirectCount++;
                return redirect(connection);
            }

            // A non-2xx status, including an unfollowed 3xx or -1, throws with the error body.
            if (!isOk(statusCode)) {
                throw createHttpRequestException(statusCode, connection, in);
            }
            return createResponse(statusCode, connection, in);
        } finally {
            // This runs after a nested redirect has returned too, so each connection's stream is
            // closed once its own call ends.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The new connection is built by openConnection, so it gets the same timeouts and headers, and
     * the body is written again if the method stays POST or PUT, as it does after a 301.
     */
    private Response redirect(HttpURLConnection connection) throws HttpRequestException {
        String location = connection.getHeaderField("Location");
        String method = connection.getRequestMethod();
        int statusCode = getStatusCode(connection);
        if ("POST".equals(method) && (statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                || statusCode == HttpURLConnection.HTTP_SEE_OTHER)) {
            method = "GET";
        }
        if (DEBUG) {
            Log.d(TAG, "redirect : " + method +" " + location);
        }

        try {
            // A POST answered with 302 or 303 is sent again as GET without a body; otherwise the
            // same method is reused. A missing or relative Location fails in new URL and is wrapped as
            // HttpRequestException.
            return executeConnection(openConnection(location, method), true);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    private static void logRequestProperties(HttpURLConnection connection) {
        if (!DEBUG) {
            return;
        }

        Log.d(TAG, "--- request properties ---");
        logStringMap(connection.getRequestProperties());
    }

    private static void logHeaderFields(HttpURLConnection connection) {
        if (!DEBUG) {
            return;
        }

        Log.d(TAG, "--- response headers ---");
        logStringMap(connection.getHeaderFields());
    }

    private static void logStringMap(Map<String, List<String>> map) {
        if (map == null) {
            return;
        }

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            for (String value : entry.getValue()) {
                // HttpURLConnection stores the status line under a null key, so that line is
                // logged without a name.
                Log.d(TAG, (entry.getKey() == null ? "" : entry.getKey() + ": ") + value);
            }
        }
    }

    private static void logStatusCode(int statusCode) {
        if (!DEBUG) {
            return;
        }
        Log.d(TAG, "--- statusCode = " + statusCode);
    }

    /**
     * Collects bytes until a newline, then logs them as one UTF-8 line at verbose level under the
     * given tag; the newline is not logged and bytes after the last newline stay in the buffer.
     */
    public static class LogStream extends OutputStream {
        private ByteArrayOutputStream bos;
        private String name;

        public LogStream(String name) {
            this.bos = new ByteArrayOutputStream();
            this.name = name;
        }

        @Override
        public void write(int oneByte) throws IOException {
            if (oneByte == '\n') {
                String line = new String(bos.toByteArray(), "UTF-8");
                Log.v(this.name, line);
                bos = new ByteArrayOutputStream();
            } else {
                bos.write(oneByte);
            }
        }
    }

}
