/*
 * Implements ApiClient over OkHttp. Each get or post builds a Request, enqueues it on the shared
 * OkHttpClient and returns at once. Results arrive later on OkHttp's callback thread. A response
 * whose body was read goes to onCallback with its status code for any code, error codes included.
 * Network failures and body read errors both go to onFailure.
 */
package jp.co.cyberagent.glasgow.okhttp3;

import java.io.IOException;

import jp.co.cyberagent.glasgow.api.ApiCallback;
import jp.co.cyberagent.glasgow.api.ApiClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttp3ApiClient implements ApiClient {
    private final OkHttpClient client;
    /**
     * Content type for every POST body; RequestBody.create encodes the string using this UTF-8
     * charset.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public OkHttp3ApiClient() {
        // Builds a new OkHttpClient with default settings; pass an existing client to reuse its
        // connection pool and configuration.
        this(new OkHttpClient());
    }

    public OkHttp3ApiClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void get(String url, final ApiCallback apiCallback) {
        Request request = new Request.Builder().get().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                apiCallback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body into memory and closes it; an IOException
                    // while reading is reported through onFailure instead of escaping to OkHttp.
                    String resBody = response.body().string();
                    // Non-2xx responses also arrive here, so the callback must check statusCode
                    // itself.
                    apiCallback.onCallback(response.code(), resBody);
                } catch (IOException e) {
                    apiCallback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void post(String url, String requestBase, final ApiCallback apiCallback) {
        // requestBase is sent as given under the JSON content type; nothing here checks that it is
        // valid JSON.
        RequestBody requestBody = RequestBody.create(JSON, requestBase);
        Request request = new Request.Builder().post(requestBody).url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                apiCallback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Same handling as get: read the body, then pass status code and text to
                    // onCallback, or the read error to onFailure.
                    String resBody = response.body().string();
                    apiCallback.onCallback(response.code(), resBody);
                } catch (IOException e) {
                    apiCallback.onFailure(e);
                }
            }
        });
    }
}
