/*
 * Receives either a response's status code and body text, or the exception that ended the request.
 */
package jp.co.cyberagent.glasgow.api;

public interface ApiCallback {
    void onCallback(int statusCode, String response);
    void onFailure(Exception e);
}
