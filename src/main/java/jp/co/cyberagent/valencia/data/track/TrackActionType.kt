/*
 * Lists every tracked user action as an action-type string paired with a schema version, so each
 * event can be labelled with both. The pair is later joined into a single key by the toKey
 * extension.
 */
package jp.co.cyberagent.valencia.data.track

/**
 * actionType is the value written into the event, and version is a dash-separated three-part
 * number for that action's payload format. Changing either changes the key that toKey produces.
 */
enum class TrackActionType(val actionType: String, val version: String) {

    //KEY:ACTION_TYPE/バージョン
    ACTIVATE_ONETIME_PASSWORD("activate_onetime_password", "1-0-0"),
    ADD_AUDIENCE("add_audience", "1-2-0"),
    CALL_APP("call_app", "1-0-0"),
    CALL_PUSH("call_push", "1-2-0"),
    CANCEL_FOLLOW_CHANNEL("cancel_follow_channel", "1-0-0"),
    CHECK_APP_REVIEW("check_app_review", "1-0-0"),
    /**
     * Unlike the other entries, this action string is uppercase, so any lookup that matches on
     * actionType must compare it exactly as written.
     */
    CLICK_DIALOG_SUBSCRIPTION("CLICK_DIALOG_SUBSCRIPTION", "1-0-0"),
    CHECK_CHANNEL_INFO("check_channel_info", "1-0-0"),
    CLICK_SECTION("click_section", "1-1-0"),
    CLICK_SUBSCRIPTION("click_subscription", "1-0-0"),
    COMMENT("comment", "1-1-0"),
    COMPLETE_MOVIE("complete_movie", "1-5-0"),
    CONNECT_SNS("connect_sns", "1-1-0"),
    DELETE_CHANNEL("delete_channel", "1-0-0"),
    DELETE_MOVIE("delete_movie", "1-0-0"),
    EDIT_FOLLOW_CHANNEL("edit_follow_channel", "1-0-0"),
    FIRSTVISIT("firstvisit", "1-0-0"),
    FOLLOW_CHANNEL("follow_channel", "1-0-0"),
    INSTALL_REFERRER("install_referrer", "1-0-0"),
    LAUNCH_APPLICATION("launch_application", "1-1-0"),
    PLAY_MOVIE("play_movie", "1-9-0"),
    PLAYING_MOVIE("playing_movie", "1-5-0"),
    PURCHASE_COIN("purchase_coin", "1-0-0"),
    RECEIVE_PUSH("receive_push", "1-3-0"),
    REGISTER("register", "1-9-0"),
    SEARCH("search", "1-3-0"),
    SHARE_CHANNEL("share_channel", "1-0-0"),
    SHARE_MOVIE("share_movie", "1-0-0"),
    SHOW_APP_REVIEW("show_app_review", "1-0-0"),
    STATE_CATEGORY("state_category", "1-0-0"),
    STATE_CHANNEL("state_channel", "1-3-0"),
    STATE_FEED("state_feed", "1-3-0"),
    STATE_PRODUCT("state_product", "1-0-0"),
    STATE_PROGRAM("state_program", "1-2-0"),
    STATE_USER("state_user", "1-7-0"),
    STOP_APPLICATION("stop_application", "1-0-0"),
    STOP_MOVIE("stop_movie", "1-5-0"),
    UPDATE_APPLICATION("update_application", "1-0-0"),
    USE_COIN("use_coin", "1-0-0"),
    /**
     * VIEW carries the highest minor version here (1-21-0). Each bump marks a change to that
     * action's format, not to the enum.
     */
    VIEW("view", "1-21-0")
}
