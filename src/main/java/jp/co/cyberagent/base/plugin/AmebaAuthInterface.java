package jp.co.cyberagent.base.plugin;

/**
 * Ameba用.
 */
public interface AmebaAuthInterface {
    /**
     * @return AmebaIDを返す.
     */
    String getLoginAmebaId();
}
