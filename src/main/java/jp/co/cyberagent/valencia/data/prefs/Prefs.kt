package jp.co.cyberagent.valencia.data.prefs

import android.content.Context

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.reflect.TypeToken

import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.data.prefs2.GsonPrefsAdapter
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.ZonedDateTimePreferenceAdapter
import jp.co.cyberagent.valencia.util.NullableZonedDateTimePreferenceAdapter

import org.threeten.bp.ZonedDateTime

/**
 * Each name opens its own preferences file under a fixed prefix; for example "gcm" opens
 * "jp.co.cyberagent.valencia.gcm". MODE_PRIVATE keeps the file to this app. Changing a name or key
 * points at a different file or entry, so values saved under the old one are no longer read.
 */
fun getRxPrefs(context: Context, name: String): RxSharedPreferences {
    return RxSharedPreferences.create(context.getSharedPreferences("jp.co.cyberagent.valencia.$name", Context.MODE_PRIVATE))
}

fun Context.getAutoBackgroundPlaying(): Preference<Boolean> =
    getRxPrefs(this, "auto_background_playing").getBoolean("enabled", false)

fun Context.getGcmToken(): Preference<String> =
    getRxPrefs(this, "gcm").getString("token")

fun Context.prefsGcmTokenRegistered(): Preference<Boolean> =
    getRxPrefs(this, "gcm").getBoolean("registered", false)

fun Context.getUserAgent(): Preference<String> =
    getRxPrefs(this, "ua").getString("user_agent")

fun Context.prefsToken(): Preference<String> =
    getRxPrefs(this, "token").getString("t", "")

fun Context.prefsTokenExpired(): Preference<Int> =
    getRxPrefs(this, "token").getInteger("expired", 0)

val Context.mToken: Preference<String>
    get() = getRxPrefs(this, "m_token").getString("mt", "")

fun Context.getSessionId(): Preference<String> =
    getRxPrefs(this, "session").getString("id")

fun Context.getInstallReferrer(): Preference<String> =
    getRxPrefs(this, "install_referrer").getString("referrer", "")

fun Context.getUserPolicyAgreement(): Preference<Boolean> =
    getRxPrefs(this, "user_policy").getBoolean("agreement", false)

fun Context.getGrowthPushNotificationEnabled(): Preference<Boolean> =
    getRxPrefs(this, "settings").getBoolean("growth_push_notification_enabled", true)

/**
 * Unlike the flags around it, the fallback comes from the caller, and the SettingsVideoQuality
 * class is passed along with it.
 */
fun Context.getVideoQuality(defValue: SettingsVideoQuality): Preference<SettingsVideoQuality> {
    return getRxPrefs(this, "settings").getEnum("video_quality", defValue, SettingsVideoQuality::class.java)
}

fun Context.getLowLatency(): Preference<Boolean> =
    getRxPrefs(this, "settings").getBoolean("low_latency", true)

fun Context.getVideoUseEcoQuality(useEcoQuality:Boolean): Preference<Boolean> {
    return getRxPrefs(this, "settings").getBoolean("video_use_eco_quality",useEcoQuality)
}

/**
 * The anonymous TypeToken subclass keeps the List<PrefsCategory> element type at runtime; a plain
 * List class literal would lose it and Gson could not rebuild PrefsCategory items.
 */
fun Context.prefsCategories(): Preference<List<PrefsCategory>> =
    getRxPrefs(this, "categories").getObject(
            "all",
            GsonPrefsAdapter.create<List<PrefsCategory>>(object: TypeToken<List<PrefsCategory>>() {}.type)
    )

fun Context.getFollowCount(): Preference<Int> =
    getRxPrefs(this, "follow").getInteger("follow_count", 0)

fun Context.getUnfollowCount(): Preference<Int> =
    getRxPrefs(this, "follow").getInteger("unfollow_count", 0)

fun Context.prefsFollowingsTutorialShowed(): Preference<Boolean> =
    getRxPrefs(this, "tutorial").getBoolean("follow", false)

fun Context.getTutorialMenu(): Preference<Boolean> =
    getRxPrefs(this, "tutorial").getBoolean("menu", false)

val Context.commentWithTwitter: Preference<Boolean>
    get() = getRxPrefs(this, "tutorial").getBoolean("comment_with_twitter", false)

fun Context.getCommentUserName(): Preference<Boolean> =
    getRxPrefs(this, "tutorial").getBoolean("comment_user_name", false)

fun Context.getForceUpdateVersionName(): Preference<String> =
    getRxPrefs(this, "force_update").getString("version_name", "")

fun Context.prefsRegionAvailability(): Preference<Boolean> =
    getRxPrefs(this, "region_availability").getBoolean("availability", true)

fun Context.prefsAdminNotificationLastAdminNotificationAt(): Preference<Long> =
    getRxPrefs(this, "admin_notification").getLong("last_admin_notification_at", 0L)

fun Context.getShowAtSettings(): Preference<Boolean> =
    getRxPrefs(this, "admin_notification").getBoolean("is_show_at_settings", false)

/**
 * Nine entries, through currentCount, share the "review" file, so key names within it must stay
 * distinct.
 */
fun Context.prefsReviewReviewed(): Preference<Boolean> =
    getRxPrefs(this, "review").getBoolean("reviewed", false)

fun Context.prefsReviewVersion(): Preference<Int> =
    getRxPrefs(this, "review").getInteger("version", 0)

fun Context.prefsReviewTarget(): Preference<Boolean> =
    getRxPrefs(this, "review").getBoolean("target", false)

fun Context.prefsReviewPlayedProgramCount(): Preference<Int> =
    getRxPrefs(this, "review").getInteger("played_programs_count", 0)

fun Context.prefsReviewTotalPlayingMinutes(): Preference<Int> =
    getRxPrefs(this, "review").getInteger("total_playing_minutes", 0)

fun Context.prefsReviewCurrentPlayedProgramCount(): Preference<Int> =
    getRxPrefs(this, "review").getInteger("current_played_programs_count", 0)

fun Context.prefsReviewCurrentTotalPlayingSeconds(): Preference<Long> =
    getRxPrefs(this, "review").getLong("current_total_playing_seconds", 0L)

fun Context.prefsReviewLastShowTime(): Preference<Optional<ZonedDateTime>> =
    getRxPrefs(this, "review").getObject(
            "last_show_time",
            Optional.empty(),
            ZonedDateTimePreferenceAdapter.create()
    )

fun Context.prefsReviewCurrentCount(): Preference<Int> =
    getRxPrefs(this, "review").getInteger("current_count", 0)

fun Context.getIsFirstVisit(): Preference<Boolean> =
    getRxPrefs(this, "track").getBoolean("is_first_visit", true)

/**
 * Passes null rather than an Optional, unlike lastShowTime, and uses the second ZonedDateTime
 * adapter.
 */
fun Context.getLastGrowthBeatSendTime(): Preference<ZonedDateTime> =
    getRxPrefs(this, "track").getObject(
            "last_growth_beat_send_time",
            null,
            NullableZonedDateTimePreferenceAdapter.create()
    )

fun Context.getCommentWithTweet(): Preference<Boolean> =
    getRxPrefs(this, "sns").getBoolean("comment_with_tweet", false)

fun Context.getWithUserName(): Preference<Boolean> =
    getRxPrefs(this, "comment").getBoolean("with_user_name", false)

/**
 * Same TypeToken pattern for List<String>, with an empty mutable list passed for the unset case.
 */
fun Context.getSearchHistory(): Preference<List<String>> =
    getRxPrefs(this, "search").getObject(
            "history",
            mutableListOf(),
            GsonPrefsAdapter.create<List<String>>(object: TypeToken<List<String>>() {}.type)
    )

val Context.isCommentEnabled: Preference<Boolean>
    get() = getWithUserName()

fun hasPostedCommentPreference(context: Context): Preference<Boolean> =
    getRxPrefs(context, "comment").getBoolean("has_posted", false)

/** The player's two on/off settings (PlayerDependencies observes them). */
fun Context.firstPlayerPreference(): Preference<Boolean> =
    getRxPrefs(this, "player").getBoolean("first", false)

fun Context.secondPlayerPreference(): Preference<Boolean> =
    getRxPrefs(this, "player").getBoolean("second", false)
