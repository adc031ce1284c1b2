/*
 * Sends KPI analytics events through SolvoriaTracker. initialize opens the tracker and sets up
 * SessionLogic, and each log method then builds an event that carries the current session ID and
 * sends it. The event names stored in the enums become the tracker option, and LoginType is sent
 * as its lowercase name. The first-boot flag in SessionLogic is shared state: initialize logs
 * FIRST_BOOT while it is set, logActionWithLoginType tags events with first_login while it is set,
 * and consumeFirstBoot clears it. initialize must run before any log call, and close ends the
 * tracker.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;

import com.solvoria.android.sdk.common.track.SolvoriaTracker;

import java.util.Locale;

/**
 * KPIログの管理
 *
 */
class ActionLogger {

    /**
     * KPIのタップイベント
     */
    public enum SsoTapEvent {
        SSO_STARTED("sdk-sso-get_started"),
        SSO_DIRECT("sdk-sso-direct_login");

        /**
         * logTap sends this as the tracker option.
         */
        final String eventName;

        SsoTapEvent(String eventName) {
            this.eventName = eventName;
        }
    }

    /**
     * KPIのログインタイプを示す
     */
    public enum LoginType {

        NORMAL,
        SSO_AMEBA_APP,
        SSO_BROWSER;

        /**
         * Lowercases with a fixed locale so the var1 value does not depend on the device's default
         * locale; for example, SSO_AMEBA_APP is sent as sso_ameba_app.
         */
        @Override
        public String toString() {
            return name().toLowerCase(Locale.ENGLISH);
        }
    }

    /**
     * KPIアクションイベント
     */
    public enum KpiAction {

        /** アプリ初回起動時 */
        FIRST_BOOT("sdk-first_boot"),
        /** ログイン開始 */
        LOGIN_START("sdk-login-start_login"),
        /** ログイン成功 */
        LOGIN_SUCCESS("sdk-login_completed_success"),
        /** ログイン失敗 */
        LOGIN_FAILURE("sdk-login_completed_failure"),
        /** プロフィール入力開始 */
        PROFILE_ENTRY("sdk-profile_entry"),
        /** プロフィール入力完了 */
        PROFILE_COMPLETED("sdk-profile_completed"),
        /** amerokuアカウント */
        AMEROKU_ENTRY("sdk-ameroku_entry"),
        /** amerokuメーラー起動 */
        AMEROKU_MAILER("sdk-ameroku_launch_mailer"),
        /** amerokuアカウント認証完了 */
        AMEROKU_CONFIRM("sdk-ameroku_confirm"),
        /** amerokuアカウント発行完了 */
        AMEROKU_COMPLETED("sdk-ameroku_completed"),
        /** アメバアカウント発行開始 */
        ACCOUNTS_ENTRY("sdk-accounts_entry"),
        /** アメバアカウント発行完了 */
        ACCOUNTS_COMPLETED("sdk-accounts_completed");

        /**
         * Sent as the tracker option; buildTracker adds the kpi-action action name.
         */
        final String eventName;

        KpiAction(String eventName) {
            this.eventName = eventName;
        }

    }

    /**
     * 初期化を行う。
     *
     * @param context コンテキスト。
     * @param solvoria Amebameインスタンス。
     */
    public static void initialize(Context context, Solvoria solvoria) {
    	// The tracker is opened and SessionLogic initialized before the first-boot check, because
    	// logAction needs an open tracker and reads the session ID from SessionLogic.
    	SolvoriaTracker.open(context, solvoria);
    	SessionLogic.initalize(context);

        if (SessionLogic.isFirstBoot()) {
        	logAction(KpiAction.FIRST_BOOT);
        }
    }

    /**
     * 閉じる。
     */
    public static void close() {
    	SolvoriaTracker.close();
    }

    /**
     * 初回起動時フラグを off にする。
     */
    public static void consumeFirstBoot() {
        // Until this runs, logActionWithLoginType keeps adding var2=first_login to each event it
        // sends.
        SessionLogic.consumeFirstBoot();
    }

    /**
     * セッションIDが必要なものを送る。
     *
     * @param action アクションイベント
     */
    public static void logAction(KpiAction action) {
        buildTracker("kpi-action").option(action.eventName).send();
    }

    /**
     * セッションIDが必要なものを送る。
     * ログインタイプをvar1として渡す。
     *
     * @param action アクションイベント
     * @param type ログインタイプ
     */
    public static void logActionWithLoginType(KpiAction action, LoginType type) {
        SolvoriaTracker.Builder builder = buildTracker("kpi-action").option(action.eventName)
            .param("var1", type.toString());
        // var2 is added only while the first-boot flag is set. For example, LOGIN_SUCCESS with
        // SSO_BROWSER on first boot sends option sdk-login_completed_success, var1=sso_browser and
        // var2=first_login.
        if (SessionLogic.isFirstBoot()) {
            builder.param("var2", "first_login");
        }
        builder.send();
    }

    /**
     * KPIのタップイベントを送る。
     * @param action タップイベント
     * @param type ログインタイプ
     */
    public static void logTap(SsoTapEvent action, LoginType type) {
        // Tap events use the kpi-tap action name instead of kpi-action, but still carry the
        // session ID and the login type as var1.
        buildTracker("kpi-tap").option(action.eventName)
            .param("var1", type.toString()).send();
    }

    /**
     * Shared by every log method, so every event gets the sessionId parameter read at build time;
     * the caller then chains option and params before send.
     */
    private static SolvoriaTracker.Builder buildTracker(String actionName) {
        return SolvoriaTracker.track()
                // 独自パラメータ
                .param("sessionId",SessionLogic.getSessionId())
                // 独自イベント
                .action(actionName);
    }
}
