/*
 * Supplies the root URL that BaseApi.newUri appends request paths to.
 */
package jp.co.cyberagent.base.api;

public interface ApiEndpoint {
    public String baseUrl();
}
