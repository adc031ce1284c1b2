/*
 * Holds the single library instance: with() hands out a builder, create() builds the instance,
 * starts its executor and stores it in a static field, and to() returns it afterwards. The
 * constructor registers each plugin under its runtime class and copies any plugin implementing the
 * Deka, Ameba or Parrot interfaces into the shared BaseSettings. Initialization callbacks wait
 * until completeInitialize reports the result; both methods are synchronized, so a callback added
 * meanwhile is either queued before the flush or run immediately after it. destroy() stops the
 * executor and clears the instance.
 */
package jp.co.cyberagent.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.cyberagent.base.async.Async;
import jp.co.cyberagent.base.async.AsyncException;
import jp.co.cyberagent.base.plugin.AmebaAuthInterface;
import jp.co.cyberagent.base.plugin.DekaAuthInterface;
import jp.co.cyberagent.base.plugin.ParrotInterface;
import jp.co.cyberagent.base.util.BLog;

/**
 * Baseの初期化を行い、アプリ内で非同期命令を実行するインスタンスです.
 *
 * <p>
 * Application開始前に {@link Base#with(Context)}を通して
 * {@link Base}のインスタンスを生成しておくことで、Baseを利用することができるようになります.
 * 生成した後は、{@link Base#to() }を通して利用します.
 * </p>
 */
public class Base {

    /**
     * Set only by create() and cleared by destroy(); whether it is null is what isSetup() reports.
     */
    private static Base sBase;

    /* package */
    final static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final String TAG = Base.class.getSimpleName();

    /**
     * 環境を表します.環境の切り替えを行わない場合、{@link #PRODUCT}を指定してください
     */
    public static enum Environment {

        /**
         * 本番環境
         */
        PRODUCT,

        /**
         * ST環境
         */
        STAGING,
    }

    /* package */final Map<Class<? extends Plugin>, Plugin> mPlugins = new ConcurrentHashMap<>();

    /* package */final BaseExecutor mBaseExecutor;

    /* package */final BaseSettings mSettings;

    private final Context mContext;

    /**
     * Callbacks waiting for initialization; emptied by completeInitialize, after which new
     * callbacks run directly instead of being added.
     */
    private List<Callback<Void, AsyncException>> mBaseCreationCallbacks;

    /**
     * Kept after completion so late callbacks receive the same error, or Async.VOID when it is
     * null.
     */
    private AsyncException mInitializeError;

    private boolean mInitialized;

    Base(BaseBuilderImpl builder) {
        mContext = builder.context;
        mSettings = new BaseSettings(builder.debug, builder.environment);
        mSettings.mAppUserAgent = builder.label;

        for (final Plugin plugin : builder.plugins) {
            // Plugins are keyed by their exact runtime class, so getPlugin and hasPlugin find a
            // plugin only by that class, not by a superclass or interface.
            mPlugins.put(plugin.getClass(), plugin);

            // One plugin may fill several roles; if more than one plugin implements the same
            // interface, the last one iterated wins.
            if (plugin instanceof DekaAuthInterface) {
                mSettings.mDekaAuth = (DekaAuthInterface) plugin;
            }
            if (plugin instanceof AmebaAuthInterface) {
                mSettings.mAmebaAuth = (AmebaAuthInterface) plugin;
            }
            if (plugin instanceof ParrotInterface) {
                mSettings.mParrot = (ParrotInterface) plugin;
            }
        }

        mBaseExecutor = new BaseExecutor();
        mBaseCreationCallbacks = new ArrayList<>();
        // The builder's callback is queued even if null; completeInitialize skips null entries.
        mBaseCreationCallbacks.add(builder.callback);

        // デバッグ時はログを表示
        BLog.setLoggable(mSettings.mIsDebug);
    }

    /**
     * Baseの作成をするビルダーを生成します.
     *
     * <p>
     * 作成されたプラグインのインスタンスは、{@link BaseBuilder#create()}にて
     * ライブラリに適用されます.プラグインの指定は{@link Environment}や{@link Plugin}を
     * 引数に指定した{@link BaseBuilder#setEnvironment(Base.Environment)}や、
     * {@link BaseBuilder#plugin(Plugin)}にて行うことができます.
     * </p>
     *
     * @param context {@link android.app.Application}のコンテキスト
     * @return BaseBuilderのインスタンス
     */
    public static BaseBuilder with(Context context) {
        // Once an instance exists, later setup goes to a NoOpBaseBuilder instead of a new
        // BaseBuilderImpl, so the first configuration stays until destroy().
        if (isSetup()) {
            return new NoOpBaseBuilder();
        } else {
            return new BaseBuilderImpl(context);
        }
    }

    /**
     * 設定が完了しているかを返します.
     *
     * @return 設定済みの場合true, それ以外false
     */
    public static boolean isSetup() {
        return sBase != null;
    }

    static Base create(BaseBuilderImpl builder) {
        // The static field is assigned only after executeInitialize returns, so isSetup() is still
        // false during the executor's initialize call.
        sBase = new Base(builder).executeInitialize();
        return sBase;
    }

    /**
     * 設定したBaseのインスタンスを取得します.
     *
     * <p>
     * {@link #to()}
     * を利用する前に{@link #with(Context)}で適切に設定を行っている必要があります.
     * </p>
     *
     * @return Baseのインスタンス
     */
    public static Base to() {
        if (!isSetup()) {
            throw new IllegalArgumentException("Base is not created.");
        }
        return sBase;
    }

    private Base executeInitialize() {
        mBaseExecutor.initialize(this);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(300);
        builder.append(TAG).append(":{");
        builder.append("settings=").append(mSettings);

        builder.append(", plugins=");
        if (!mPlugins.isEmpty()) {
            builder.append("[");
            for (final Map.Entry<Class<? extends Plugin>, Plugin> entry : mPlugins.entrySet()) {
                builder.append(entry.getKey().getCanonicalName()).append(", ");
            }
            builder.append("]");
        }
        builder.append("}");

        return builder.toString();
    }

    /**
     * Baseの初期化が完了した時に呼び出されるコールバックを登録します.
     * 初期化が完了している場合、このメソッドは即座にコールバックを実行します.
     *
     * @param callback 初期化完了時に呼び出すコールバック
     */
    public synchronized void addInitializeCallback(Callback<Void, AsyncException> callback) {
        if (mInitialized) {
            // Late callbacks run synchronously on the caller's thread while this instance's lock
            // is held.
            callback.onResult(mInitializeError != null ? null : Async.VOID, mInitializeError);
        } else {
            mBaseCreationCallbacks.add(callback);
        }
    }

    /**
     * 初期化が完了した時に呼び出します.
     *
     * @param e エラー
     */
    /* package */synchronized void completeInitialize(AsyncException e) {
        for (Callback<Void, AsyncException> callback : mBaseCreationCallbacks) {
            if (callback != null) {
                callback.onResult(e != null ? null : Async.VOID, e);
            }
        }
        // The list is cleared and the flag set only after every queued callback has run, all under
        // the lock.
        mBaseCreationCallbacks.clear();
        mInitializeError = e;
        mInitialized = true;
    }

    /* package */Context getContext() {
        return mContext;
    }

    /* package */BaseSettings getSettings() {
        return mSettings;
    }

    /* package */BaseExecutor getExecutor() {
        return mBaseExecutor;
    }

    /**
     * 広告IDを返します.
     *
     * @return 広告ID
     */
    public String getAdvertisingId() {
        return mSettings.mAdvertisingId;
    }

    /**
     * 広告のトラッキングが有効かどうかを返します.
     *
     * @return 有効ならtrue
     */
    public boolean isAdTrackingEnabled() {
        return mSettings.mIsAdTrackingEnabled;
    }

    /**
     * インスタンスの破棄を行います.
     */
    public static void destroy() {
        if (sBase != null) {
            // The executor is stopped before the field is cleared, so a later with() starts from a
            // fresh instance.
            sBase.mBaseExecutor.stop(sBase);
            sBase = null;
        }
    }

    /**
     * 設定されている環境を取得します.
     *
     * @return 環境
     */
    public Environment getEnvironment() {
        return mSettings.mEnvironment;
    }

    /* package */<T extends Plugin> T getPlugin(Class<T> clazz) {
        if (clazz == null) {
            throw new PluginException();
        }

        final Plugin instance = mPlugins.get(clazz);
        // Covers both an absent key (null is never an instance) and a mismatched entry, each
        // raising PluginException.
        if (!(clazz.isInstance(instance))) {
            throw new PluginException();
        }
        return clazz.cast(instance);
    }

    /* package */<T extends Plugin> boolean hasPlugin(Class<T> clazz) {
        return mPlugins.containsKey(clazz);
    }
}
