package jp.co.cyberagent.glasgow;

/** 様々な定数を持つ共通クラス */
public class Const {

    /**
     * 広告配信サーバのドメイン。
     */
    public static final String BASE_DOMAIN = "serve.sample-network.example";

    /**
     * エラーログ送信先のドメイン。
     */
    public static final String ERRLOG_DOMAIN = "logs.sample-network.example";

}
