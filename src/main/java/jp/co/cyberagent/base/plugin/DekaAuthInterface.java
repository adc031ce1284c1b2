package jp.co.cyberagent.base.plugin;

/**
 * DEKA用.
 */
public interface DekaAuthInterface {
    /**
     * @return DEKAのユーザーIDを返す.
     */
    String getLoginUserId();
}
