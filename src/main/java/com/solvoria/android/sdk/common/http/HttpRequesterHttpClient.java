/*
 * Sends API requests through one Apache HttpClient that is shared by every instance and built once
 * when the class loads, with pooled thread-safe connections, http on port 80, https on port 443,
 * automatic redirects and the HttpConfig timeouts. The static methods change credentials and
 * cookies on that shared client, so their effect reaches every requester. An instance wraps one
 * ApiRequest: execute picks get, post, put or delete, each builds the request and a Content-Type
 * header, and executeHttpRequest adds headers, runs the call and turns the reply into a Response
 * whose body is a Bitmap for image types and a string otherwise. A status of 300 or more is thrown
 * as HttpRequestException with the status and body.
 */
package com.solvoria.android.sdk.common.http;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

/**
 * HttpClientを使用したHttpRequester
 *
 */
class HttpRequesterHttpClient implements HttpRequester {

    /**
     * ログタグ
     */
    public static final String TAG = "HttpRequesterHttpClient";

    /**
     * ログ出力フラグ
     */
    public static final boolean DEBUG = HttpConfig.IS_DEBUG;

    /**
     * HttpClient
     */
    private static HttpClient sHttpClient = createHttpClient(HttpConfig.CONNECTION_TIMEOUT, HttpConfig.SOCKET_TIMEOUT);

    /**
     * 正常と判定するステータスコードの上限. この値以上はエラーとする
     */
    private static final int STATUS_CODE_OK_LIMIT = 300;

    /**
     * APIリクエスト
     */
    private final ApiRequest mApiRequest;

    /**
     * 現在実行しているHTTPリクエスト
     */
    private HttpRequestBase mCurrentHttpRequest;

    /**
     * コンストラクタ
     *
     */
    HttpRequesterHttpClient(ApiRequest apiRequest) {
        mApiRequest = apiRequest;
    }

    /**
     * BasicAuthentication認証情報登録
     *
     */
    public static void setBasicAuthorize(String host, int port, String user, String password) {
        // Credentials are matched by host and port on the shared client, so they apply to later
        // requests from any instance; the cast holds because createHttpClient returns a
        // DefaultHttpClient.
        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(user, password);
        AuthScope authScope = new AuthScope(host, port);
        DefaultHttpClient httpClient = (DefaultHttpClient) sHttpClient;
        httpClient.getCredentialsProvider().setCredentials(authScope, credentials);
    }

    /**
     * A null or empty list returns before the store is touched; otherwise each cookie goes into
     * the shared store and is sent by every instance from then on.
     */
    public static void setCookie(List<BasicClientCookie> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        DefaultHttpClient httpClient = (DefaultHttpClient) sHttpClient;
        CookieStore store = httpClient.getCookieStore();
        for (BasicClientCookie cookie : cookies) {
            store.addCookie(cookie);
            if (DEBUG) {
                Log.d(TAG, "add cookie domain = " + cookie.getDomain() + ", path = " + cookie.getPath()
                        + ", name " + cookie.getName() + ", value = " + cookie.getValue());
            }
        }
        httpClient.setCookieStore(store);
    }

    /**
     * The list comes from the shared store, so it holds cookies set by the server during earlier
     * requests as well as those added through setCookie.
     */
    public static List<Cookie> getCookie() {
        DefaultHttpClient httpClient = (DefaultHttpClient) sHttpClient;
        CookieStore store = httpClient.getCookieStore();
        return store.getCookies();
    }

    /**
     * Clearing the shared store drops the cookies for every instance, not just one request.
     */
    public static void removeAllCookie() {
        DefaultHttpClient httpClient = (DefaultHttpClient) sHttpClient;
        CookieStore store = httpClient.getCookieStore();
        store.clear();
        httpClient.setCookieStore(store);
    }

    /** {@inheritDoc} */
    @Override
    public Response execute(HttpMethod method) throws HttpRequestException {
        // Any method outside the four cases fails with IllegalArgumentException rather than
        // HttpRequestException.
        switch (method) {
            case GET:
                return get();
            case POST:
                return post();
            case PUT:
                return put();
            case DELETE:
                return delete();
            default:
                throw new IllegalArgumentException("invalid HttpMethod.");
        }
    }

    /** {@inheritDoc} */
    @Override
    public void cancel() {
        abortHttpRequest();
    }

    /**
     * The thread-safe connection manager lets the single static client serve requests from several
     * threads at once, each taking its own pooled connection.
     */
    private static final DefaultHttpClient createHttpClient(int connectionTimeout, int socketTimeout) {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // HTTP Scheme
        PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("http", sf, 80));
        // HTTPS Scheme
        SSLSocketFactory sslSocketFactory = SSLSocketFactoryCompat.getSocketFactory();
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

        HttpParams httpParams = createHttpParams(connectionTimeout, socketTimeout);
        // The client follows redirects itself, so a followed redirect never reaches the status
        // check in executeHttpRequest.
        HttpClientParams.setRedirecting(httpParams, true);

        ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        if (DEBUG) {
            Log.d(TAG, "createHttpParams : connectionTimeout = " + connectionTimeout + ", socketTimeout = " + socketTimeout);
        }
        return new DefaultHttpClient(connectionManager, httpParams);
    }

    /**
     * Stale checking is off, which saves a check on each reuse of a pooled connection; timeouts
     * are in milliseconds and socket buffers are 8192 bytes.
     */
    private static final HttpParams createHttpParams(int connectionTimeout, int socketTimeout) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

    /**
     * GET sends no body but still copies the Content-Type of the request's entity as a header.
     */
    Response get() throws HttpRequestException {
        HttpGet httpGet = new HttpGet(mApiRequest.getRequestUrl());
        Header[] headers = new Header[] {
                mApiRequest.getEntity().getContentType()
        };
        return executeHttpRequest(httpGet, headers);
    }

    /**
     * The entity is attached only when present; with no entity the header array holds a single
     * null, which executeHttpRequest passes to setHeader.
     */
    Response post() throws HttpRequestException {
        HttpPost httpPost = new HttpPost(mApiRequest.getRequestUrl());
        HttpEntity entity = mApiRequest.getEntity();
        if (entity != null) {
            httpPost.setEntity(entity);
        }

        Header[] headers = new Header[] {
                entity != null ? entity.getContentType() : null
        };
        return executeHttpRequest(httpPost, headers);
    }

    /**
     * Same steps as post, with PUT as the method.
     */
    Response put() throws HttpRequestException {
        HttpPut httpPut = new HttpPut(mApiRequest.getRequestUrl());
        HttpEntity entity = mApiRequest.getEntity();
        if (entity != null) {
            httpPut.setEntity(entity);
        }

        Header[] headers = new Header[] {
                entity != null ? entity.getContentType() : null
        };
        return executeHttpRequest(httpPut, headers);
    }

    /**
     * Like get, the entity supplies only its Content-Type header; no body is sent.
     */
    Response delete() throws HttpRequestException {
        HttpDelete httpDelete = new HttpDelete(mApiRequest.getRequestUrl());
        Header[] headers = new Header[] {
                mApiRequest.getEntity().getContentType()
        };
        return executeHttpRequest(httpDelete, headers);
    }

    void abortHttpRequest() {
        HttpRequestBase request = mCurrentHttpRequest;
    }

    /**
     * Records the request as current, sets headers, executes, and builds the Response; every
     * checked failure, and any RuntimeException, leaves as HttpRequestException.
     */
    private Response executeHttpRequest(final HttpRequestBase request, Header... headers) throws HttpRequestException {
        mCurrentHttpRequest = request;
        if (DEBUG) {
            Log.d(TAG, "executing HttpRequest for: " + request.getURI().toString());
        }
        if (DEBUG) {
            showCookies();
        }

        // HTTP ヘッダ
        if (headers != null && headers.length > 0) {
            for (Header header : headers) {
                request.setHeader(header);
                if (header != null && DEBUG) {
                    Log.d(TAG, "headers :" + header.getName() + " : " + header.getValue());
                }
            }
        }
        // These headers are set after the entity's Content-Type, and setHeader replaces same-named
        // headers, so a Content-Type entry here wins over the entity's.
        Map<String, String> requestHeader = mApiRequest.getRequestHeaders();
        if (requestHeader != null && requestHeader.size() > 0) {
            for (Map.Entry<String, String> entry : requestHeader.entrySet()) {
                request.setHeader(entry.getKey(), entry.getValue());
                if (DEBUG) {
                    Log.d(TAG, "headers :" + entry.getKey() + " : " + entry.getValue());
                }
            }
        }

        try {
            BasicHttpContext localContext = new BasicHttpContext();
            // Expired pooled connections are closed before each call, and each call gets a fresh
            // context so no per-request state carries over.
            sHttpClient.getConnectionManager().closeExpiredConnections();
            HttpResponse httpResponse = sHttpClient.execute(request, localContext);
            try {
                // set StatusCode
                final int statusCode = httpResponse.getStatusLine().getStatusCode();
                final String contentType = getHeader(httpResponse, "Content-Type");
                Map<String, List<String>> headersMap = getHeaders(httpResponse);
                Response statusResponse = new Response(statusCode, Response.ContentType.create(contentType), headersMap);
                if (DEBUG) {
                    Log.d(TAG, "--- response headers ---");
                    logStringMap(headersMap);
                }
                // Only types starting with "image", such as "image/png", are decoded as a Bitmap;
                // every other type, including a missing one, is read as text.
                if (contentType != null && contentType.startsWith("image")) {
                    final HttpEntity httpEntity = httpResponse.getEntity();
                    statusResponse.setBitmapBody(convertEntityToBitmap(httpEntity));
                } else {
                    // set String body
                    final String encoding = getHeader(httpResponse, "Content-Encoding");
                    final HttpEntity bodyEntity = httpResponse.getEntity();
                    String stringBody = convertStreamToString(bodyEntity != null ? bodyEntity.getContent() : null, "UTF-8", encoding);
                    statusResponse.setStringBody(stringBody);
                }

                // The body has already been read, so an error such as 404 throws with both the
                // status and the string body; a 3xx only gets here when the client did not follow
                // it.
                if (statusCode >= STATUS_CODE_OK_LIMIT) {
                    throw new HttpRequestException().addStatusCode(statusCode)
                            .addBody(statusResponse.getStringBody());
                }
                return statusResponse;
            } catch (ParseException e) {
                throw new HttpRequestException(e);
            }
        } catch (ClientProtocolException e) {
            throw new HttpRequestException(e);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        } catch (RuntimeException e) {
            // The request URI is added to the message so a runtime failure can be traced to its
            // URL.
            throw new HttpRequestException("URL=" + request.getURI().toString(), e);
        }
    }

    /**
     * Prints each cookie in the shared store; called only when DEBUG is on.
     */
    private void showCookies() {
        DefaultHttpClient httpClient = (DefaultHttpClient) sHttpClient;
        List<Cookie> list = httpClient.getCookieStore().getCookies();
        for (Cookie cookie : list) {
            Log.d(TAG, "cookie domain = " + cookie.getDomain() + ", path = " + cookie.getPath()
                    + ", name " + cookie.getName() + ", value = " + cookie.getValue());
        }
    }

    /**
     * Returns the first header with that name, or null if the reply has none.
     */
    private static String getHeader(HttpResponse httpResponse, String name) {
        final Header encoding = httpResponse.getFirstHeader(name);
        if (encoding != null) {
            return encoding.getValue();
        } else {
            return null;
        }
    }

    /**
     * Groups headers by their name as received: two Set-Cookie headers give one key "Set-Cookie"
     * whose list holds both values in arrival order.
     */
    private static Map<String, List<String>> getHeaders(HttpResponse httpResponse) {
        final Map<String, List<String>> map = new HashMap<String, List<String>>();
        final Header[] allHeaders = httpResponse.getAllHeaders();
        for (Header header : allHeaders) {
            final String name = header.getName();
            if (map.containsKey(name)) {
                final List<String> list = map.get(name);
                list.add(header.getValue());
            } else {
                final List<String> list = new ArrayList<String>();
                list.add(header.getValue());
                map.put(name, list);
            }
        }
        return map;
    }

    /**
     * InputStreamをStringに変換する. 呼び出し後、InputStreamは必ずCloseされる.
     *
     * @throws IOException
     */
    @SuppressLint("NewApi")
    private String convertStreamToString(final InputStream inputStream, String charset, String contentEncoding) throws IOException {
        // Stays empty when the reply has no entity, so callers get "" instead of null.
        String result = "";

        try {
            if (inputStream != null) {
                InputStream is = inputStream;
                if ("gzip".equals(contentEncoding)) {
                    is = new GZIPInputStream(inputStream);
                }

                Writer writer = new StringWriter();
                char[] buffer = new char[1024];
                try {
                    Reader reader = new BufferedReader(new InputStreamReader(is, charset));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                } finally {
                    // The original stream is closed in finally, so it is released even when
                    // reading or decompressing fails.
                    inputStream.close();
                }
                result = writer.toString();
            }
        } catch (OutOfMemoryError e) {
            // IOException(Throwable) は API 9 以降のみ
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                throw e;
            }
            throw new IOException(e);
        }
        return result;
    }

    /**
     * HttpEntityをBitmapに変換する
     *
     * @throws IOException
     */
    @SuppressLint("NewApi")
    private static Bitmap convertEntityToBitmap(final HttpEntity httpEntity) throws IOException {
        try {
            // BufferedHttpEntity holds the whole body in memory before decoding; decodeStream
            // returns null for data it cannot decode, so the Bitmap body may be null.
            final HttpEntity bufferedHttpEntity = new BufferedHttpEntity(httpEntity);
            final InputStream inputStream = bufferedHttpEntity.getContent();
            return BitmapFactory.decodeStream(inputStream);
        } catch (OutOfMemoryError e) {
            // IOException(Throwable) は API 9 以降のみ
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                throw e;
            }
            throw new IOException(e);
        }
    }

    /**
     * Logs one line per value, so a header that repeats shows once for each value.
     */
    private static void logStringMap(Map<String, List<String>> map) {
        for (String name : map.keySet()) {
            for (String value : map.get(name)) {
                Log.d(TAG, name + ": " + value);
            }
        }
    }
}
