package jp.co.cyberagent.glasgow.api;

/**
 * HTTP client abstraction that can GET a URL or POST a string body, reporting each outcome to an
 * ApiCallback.
 */
public interface ApiClient {
    void get(String url, ApiCallback apiCallback);
    void post(String url, String requestBase, ApiCallback apiCallback);
}
