package jp.co.cyberagent.valencia.data.prefs2

import android.content.Context

import com.a.a.a.f_2
import com.a.a.a.h
import com.google.gson.reflect.TypeToken

import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.data.prefs.PrefsCategory
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.ZonedDateTimePreferenceAdapter
import jp.co.cyberagent.valencia.util.ZonedDateTimePreferenceAdapter2

import org.threeten.bp.ZonedDateTime

/**
 * Each name opens its own preferences file under a fixed prefix; for example "gcm" opens
 * "jp.co.cyberagent.valencia.gcm". MODE_PRIVATE keeps the file to this app. Changing a name or key
 * points at a different file or entry, so values saved under the old one are no longer read.
 */
fun getRxPrefs(context: Context, name: String): h {
    return h.a(context.getSharedPreferences("jp.co.cyberagent.valencia.$name", Context.MODE_PRIVATE))
}

val Context.autoBackgroundPlaying: f_2<Boolean>
    get() = getRxPrefs(this, "auto_background_playing").a("enabled", false)

val Context.gcmToken: f_2<String>
    get() = getRxPrefs(this, "gcm").a("token")

val Context.gcmRegistered: f_2<Boolean>
    get() = getRxPrefs(this, "gcm").a("registered", false)

val Context.userAgent: f_2<String>
    get() = getRxPrefs(this, "ua").a("user_agent")

val Context.token: f_2<String>
    get() = getRxPrefs(this, "token").a("t", "")

val Context.tokenExpired: f_2<Int>
    get() = getRxPrefs(this, "token").a("expired", 0)

val Context.mToken: f_2<String>
    get() = getRxPrefs(this, "m_token").a("mt", "")

val Context.sessionId: f_2<String>
    get() = getRxPrefs(this, "session").a("id")

val Context.installReferrer: f_2<String>
    get() = getRxPrefs(this, "install_referrer").a("referrer", "")

val Context.userPolicyAgreement: f_2<Boolean>
    get() = getRxPrefs(this, "user_policy").a("agreement", false)

val Context.growthPushNotificationEnabled: f_2<Boolean>
    get() = getRxPrefs(this, "settings").a("growth_push_notification_enabled", true)

/**
 * Unlike the flags around it, the fallback comes from the caller, and the SettingsVideoQuality
 * class is passed along with it.
 */
fun Context.getVideoQuality(defValue: SettingsVideoQuality): f_2<SettingsVideoQuality> {
    return getRxPrefs(this, "settings").a("video_quality", defValue, SettingsVideoQuality::class.java)
}

val Context.lowLatency: f_2<Boolean>
    get() = getRxPrefs(this, "settings").a("low_latency", true)

fun Context.getVideoUseEcoQuality(useEcoQuality:Boolean): f_2<Boolean> {
    return getRxPrefs(this, "settings").a("video_use_eco_quality",useEcoQuality)
}

/**
 * The anonymous TypeToken subclass keeps the List<PrefsCategory> element type at runtime; a plain
 * List class literal would lose it and Gson could not rebuild PrefsCategory items.
 */
val Context.categories: f_2<List<PrefsCategory>>
    get() = getRxPrefs(this, "categories").a(
            "all",
            GsonPrefsAdapter.create<List<PrefsCategory>>(object: TypeToken<List<PrefsCategory>>() {}.type)
    )

val Context.followCount: f_2<Int>
    get() = getRxPrefs(this, "follow").a("follow_count", 0)

val Context.unfollowCount: f_2<Int>
    get() = getRxPrefs(this, "follow").a("unfollow_count", 0)

val Context.tutorialFollow: f_2<Boolean>
    get() = getRxPrefs(this, "tutorial").a("follow", false)

val Context.tutorialMenu: f_2<Boolean>
    get() = getRxPrefs(this, "tutorial").a("menu", false)

val Context.commentWithTwitter: f_2<Boolean>
    get() = getRxPrefs(this, "tutorial").a("comment_with_twitter", false)

val Context.commentUserName: f_2<Boolean>
    get() = getRxPrefs(this, "tutorial").a("comment_user_name", false)

val Context.forceUpdateVersionName: f_2<String>
    get() = getRxPrefs(this, "force_update").a("version_name", "")

val Context.regionAvailability: f_2<Boolean>
    get() = getRxPrefs(this, "region_availability").a("availability", true)

val Context.lastAdminNotificationAt: f_2<Long>
    get() = getRxPrefs(this, "admin_notification").a("last_admin_notification_at", 0L)

val Context.isShowAtSettings: f_2<Boolean>
    get() = getRxPrefs(this, "admin_notification").a("is_show_at_settings", false)

/**
 * Nine entries, through currentCount, share the "review" file, so key names within it must stay
 * distinct.
 */
val Context.reviewed: f_2<Boolean>
    get() = getRxPrefs(this, "review").a("reviewed", false)

val Context.reviewVersion: f_2<Int>
    get() = getRxPrefs(this, "review").a("version", 0)

val Context.reviewTarget: f_2<Boolean>
    get() = getRxPrefs(this, "review").a("target", false)

val Context.playedProgramsCount: f_2<Int>
    get() = getRxPrefs(this, "review").a("played_programs_count", 0)

val Context.totalPlayingMinutes: f_2<Int>
    get() = getRxPrefs(this, "review").a("total_playing_minutes", 0)

val Context.currentPlayedProgramsCount: f_2<Int>
    get() = getRxPrefs(this, "review").a("current_played_programs_count", 0)

val Context.currentTotalPlayingSeconds: f_2<Long>
    get() = getRxPrefs(this, "review").a("current_total_playing_seconds", 0L)

val Context.lastShowTime: f_2<Optional<ZonedDateTime>>
    get() = getRxPrefs(this, "review").a(
            "last_show_time",
            Optional.instance(),
            ZonedDateTimePreferenceAdapter.instance()
    )

val Context.currentCount: f_2<Int>
    get() = getRxPrefs(this, "review").a("current_count", 0)

val Context.isFirstVisit: f_2<Boolean>
    get() = getRxPrefs(this, "track").a("is_first_visit", true)

/**
 * Passes null rather than an Optional, unlike lastShowTime, and uses the second ZonedDateTime
 * adapter.
 */
val Context.lastGrowthBeatSendTime: f_2<ZonedDateTime>
    get() = getRxPrefs(this, "track").a(
            "last_growth_beat_send_time",
            null,
            ZonedDateTimePreferenceAdapter2.instance()
    )

val Context.commentWithTweet: f_2<Boolean>
    get() = getRxPrefs(this, "sns").a("comment_with_tweet", false)

val Context.withUserName: f_2<Boolean>
    get() = getRxPrefs(this, "comment").a("with_user_name", false)

/**
 * Same TypeToken pattern for List<String>, with an empty mutable list passed for the unset case.
 */
val Context.searchHistory: f_2<List<String>>
    get() = getRxPrefs(this, "search").a(
            "history",
            mutableListOf(),
            GsonPrefsAdapter.create<List<String>>(object: TypeToken<List<String>>() {}.type)
    )
