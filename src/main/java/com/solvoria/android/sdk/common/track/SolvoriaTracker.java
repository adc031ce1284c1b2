/*
 * Public entry point for tracking, built around one lazily created singleton that holds at most
 * one TrackLogic, created by open and destroyed by close under a shared lock. A caller gets a
 * Builder from track(), adds keys on top of its defaults (time zone offset, language, platform
 * and, when enabled, a session id), then calls send or save. Both routes and dispatch go through
 * the singleton to TrackLogic while holding the lock. If tracking is enabled but the tracker isn't
 * open, these calls throw UninitializedException.
 */
package com.solvoria.android.sdk.common.track;

import android.content.Context;
import android.os.Build;

import com.solvoria.android.sdk.common.Solvoria;
import com.solvoria.android.sdk.common.Config;
import com.solvoria.android.sdk.common.SessionLogic;
import com.solvoria.android.sdk.common.exception.UninitializedException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * SolvoriaSDKのトラッキング機能を提供します。
 */
public class SolvoriaTracker {

    public static final String QUERY_PARAM_TIME_ZONE = "tz";
    public static final String QUERY_PARAM_LANGUAGE = "lang";
    public static final String QUERY_PARAM_URL = "url";
    public static final String QUERY_PARAM_PLATFORM = "platform";
    public static final String QUERY_PARAM_OPTION = "option";
    public static final String QUERY_PARAM_REFERRER = "referrer";
    public static final String QUERY_PARAM_ACTION = "action";

    /**
     * True from a successful open until close; it is read and written only while holding sLock.
     */
    private boolean mIsOpen = false;

    /**
     * When false, send, save and dispatch return before the open check, so they throw nothing even
     * if open was never called.
     */
    private boolean mIsTrack = true;

    private TrackLogic mTrackLogic;

    /**
     * Created on first use by getInstance, which synchronizes on the class object rather than on
     * sLock.
     */
    private static SolvoriaTracker sInstance;

    /**
     * Guards mIsOpen and mTrackLogic; it is a different lock from the one getInstance uses.
     */
    private static final Object sLock = new Object();

    private SolvoriaTracker() {};

    /**
     * Package-private so that Builder reaches the same instance that open configured.
     */
    static synchronized SolvoriaTracker getInstance() {
        if (sInstance == null) {
            sInstance = new SolvoriaTracker();
        }
        return sInstance;
    }

    /**
     * <pre>
     * SolvoriaTrackerの機能を開始します。
     * </pre>
     *
     * @param context  コンテキスト
     * @param solvoria  Amebameクライアント
     */
    public static void open(Context context, Solvoria solvoria) {
        getInstance().internalOpen(context, solvoria);
    }

    /**
     * <pre>
     * SolvoriaTrackerの機能を終了します。
     * </pre><pre>
     * 通常はapplicationのonTerminateのタイミングでクローズするのが良いです。
     * </pre>
     */
    public static void close() {
        getInstance().internalClose();
    }

    /**
     * <pre>
     * ローカルに積んである未送信のトラック情報の送信を試みます。
     * </pre>
     */
    public static void dispatch() {
        getInstance().internalSendPooledTracks();
    }

    /**
     * Track情報を組み立てるBuilderを返します。
     *
     * @return Builder
     */
    public static Builder track() {
        return new Builder();
    }

    private void internalOpen(Context context, Solvoria solvoria){

        synchronized (sLock){

            // A second open while already open is ignored, so the first Context and Solvoria stay
            // in use until close.
            if(mIsOpen){
                return;
            }
            // Shuts down any leftover TrackLogic before replacing it, so no dispatcher is left
            // running with no reference.
            if(mTrackLogic != null){
                mTrackLogic.destroy();
            }

            mTrackLogic = new TrackLogic(context, solvoria);
            mIsOpen = true;
        }
    }

    private void internalClose(){
        synchronized (sLock){

            if(!mIsOpen){
                return;
            }
            // After this, send, save and dispatch throw until open is called again.
            mTrackLogic.destroy();
            mTrackLogic = null;
            mIsOpen = false;
        }
    }

    void internalSendPooledTracks() {
        // The enabled check runs outside the lock; only the open state and TrackLogic access are
        // guarded.
        if(!mIsTrack) {
            return;
        }

        synchronized (sLock){
            if(!mIsOpen){
                throw new UninitializedException();
            }
            mTrackLogic.sendPooledTracks();
        }
    }

    /**
     * The map passed in is the Builder's own; TrackLogic copies it before removing the session id,
     * so the Builder's map is left unchanged.
     */
    void internalSendTrack(Map<String, String> pParams) {
        if(!mIsTrack) return;

        synchronized (sLock){
            if(!mIsOpen){
                throw new UninitializedException();
            }
            mTrackLogic.sendTrack(pParams);
        }
    }

    void internalSaveTrack(Map<String, String> pParams) {
        if(!mIsTrack) return;

        synchronized (sLock){
            if(!mIsOpen){
                throw new UninitializedException();
            }
            mTrackLogic.saveTrack(pParams);
        }
    }

    public static class Builder {

        /**
         * Later puts with an existing key replace the default, e.g. param("lang", "fr-FR")
         * overrides the locale value.
         */
        private Map<String, String> mParams;

        Builder() {
            mParams = createDefaultTrackParams();
        }

        private Map<String, String> createDefaultTrackParams() {

            Map<String, String> params = new HashMap<String, String>();

            // 何もせずとも追加されるパラメータ。

            // タイムゾーン
            final int rawOffset = TimeZone.getDefault().getRawOffset();
            // The raw offset is in milliseconds and is turned into minutes: UTC+9 gives 32400000 /
            // 1000 / 60 = 540. Both branches give 0 for UTC, and getRawOffset leaves out daylight
            // saving.
            final String TimeZoneOffset = String.valueOf(rawOffset != 0 ? rawOffset / 1000 / 60 : rawOffset);

            params.put(SolvoriaTracker.QUERY_PARAM_TIME_ZONE, TimeZoneOffset);

            // 言語
            final String lang = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            // Language and country joined by a hyphen, e.g. "ja-JP"; a locale with no country
            // yields a trailing hyphen such as "en-".
            params.put("lang", lang);

            // プラットフォーム
            final String platform = "Android" + android.os.Build.VERSION.RELEASE;
            // No separator is inserted, so release "13" gives "Android13".
            params.put(SolvoriaTracker.QUERY_PARAM_PLATFORM, platform);

            // SessionId(HOME_APP時のみ)
            if(Config.HOME_APP){
                // TrackLogic removes this key from the query string and stores its value in the
                // entity's own session id field instead.
                params.put("sessionId", SessionLogic.getSessionId());
            }

            return params;
        }

        /**
         *  パラメータをまとめて追加します。
         *
         * @param pParams パラメータのMap
         * @return このBuilder
         */
        public Builder params(Map<String, String> pParams) {

            // A null or empty map is skipped; any other map's entries overwrite matching keys,
            // defaults included.
            if((pParams != null) && (!pParams.isEmpty())) {
                mParams.putAll(pParams);
            }

            return this;
        }

        /**
         * 任意のパラメータを追加します。
         *
         * @param pKey パラメータキー
         * @param pValue パラメータ値
         * @return このBuilder
         */
        public Builder param(String pKey, String pValue) {
            mParams.put(pKey, pValue);
            return this;
        }

        public Builder action(String pValue) {
            // Keys written as literals here match the QUERY_PARAM constants; action, option, url
            // and referrer all follow this pattern.
            mParams.put("action", pValue);
            return this;
        }

        public Builder option(String pValue) {
            mParams.put("option", pValue);
            return this;
        }

        public Builder url(String pValue) {
            mParams.put("url", pValue);
            return this;
        }

        public Builder referrer(String pValue) {
            mParams.put("referrer", pValue);
            return this;
        }

        /**
         * trackリクエストを送信せずに保存する.
         */
        public void save() {
            // Only stores the track for a later dispatch; it throws UninitializedException if
            // tracking is enabled and the tracker isn't open.
            SolvoriaTracker.getInstance().internalSaveTrack(mParams);
        }

        /**
         * trackリクエストを送信する.
         */
        public void send() {
            // Each call builds a new entity from the current map, so calling send twice on one
            // Builder queues two tracks.
            SolvoriaTracker.getInstance().internalSendTrack(mParams);
        }
    }

}
