/*
 * Key/value pair added as an option to every created ad request.
 */
package jp.co.cyberagent.glasgow;

public interface GlobalParameter {

    String getKey();

    String getValue();
}
