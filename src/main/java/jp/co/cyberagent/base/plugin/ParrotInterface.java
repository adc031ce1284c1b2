package jp.co.cyberagent.base.plugin;

/**
 * Parrot用.
 */
public interface ParrotInterface {
    /**
     * @return アプリケーションユニークID.
     */
    String getAppId();

    /**
     * @return デバイスユニークID.
     */
    String getDeviceId();
}
