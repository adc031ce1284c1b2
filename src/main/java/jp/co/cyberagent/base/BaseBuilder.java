package jp.co.cyberagent.base;

import jp.co.cyberagent.base.async.AsyncException;

/**
 * Baseを作成するビルダーです.
 *
 * @see Base#with(android.content.Context)
 */
public interface BaseBuilder {

    /**
     * Baseのインスタンスを生成します.
     *
     * <p>
     * {@link BaseBuilder#plugin(Plugin)}に渡したインスタンスがライブラリに反映されます.
     * </p>
     *
     * @return インスタンスの参照
     */
    Base create();

    /**
     * 初期化が完了した時に呼び出されるコールバックを指定してBaseのインスタンスを生成します.
     *
     * @param callback 初期化完了時に呼び出すコールバック
     * @return インスタンスの参照
     */
    Base create(Callback<Void, AsyncException> callback);

    /**
     * このプラグインのインスタンスを反映させます.
     * @param plugins プラグイン
     * @return BaseBuilder
     */
    BaseBuilder plugin(Plugin plugins);

    /**
     * ログを表示するか否かを設定します.
     * @param isDebug ログを表示するならtrue
     * @return BaseBuilder
     */
    BaseBuilder setDebug(boolean isDebug);

    /**
     * プラグインが接続する環境を設定します.
     *
     * @param environment プラグインが接続する環境
     * @return BaseBuilder
     */
    BaseBuilder setEnvironment(Base.Environment environment);
}
