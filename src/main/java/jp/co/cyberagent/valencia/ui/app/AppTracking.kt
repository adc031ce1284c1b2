/*
 * Sends screen views and user actions to two analytics sinks: Google Analytics hits built with
 * HitBuilders, and a parallel EventTracker record. Every screen method sends both, and many action
 * methods send both. A screen method passes a path to AnalyticsTracker.trackScreen, may chain
 * dimension setters onto the returned ScreenViewBuilder, and hands it to the private
 * trackScreenView. An event method starts from AnalyticsTracker.newEventBuilder(), chains
 * category, action, label and custom dimension and metric setters, and hands the result to
 * sendEvent. The object keeps no state, so calls are independent, and the order of the two sinks
 * varies from method to method.
 */
package jp.co.cyberagent.valencia.ui.app

import android.content.Context
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import java.io.UnsupportedEncodingException
import jp.co.cyberagent.valencia.data.model.AdRequest
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheeredBalance
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.data.model.FollowingResult
import jp.co.cyberagent.valencia.data.model.NotificationData
import jp.co.cyberagent.valencia.data.model.PickupBanner
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.Questionnaire
import jp.co.cyberagent.valencia.data.model.QuestionnaireChoice
import jp.co.cyberagent.valencia.data.track.EventTracker
import jp.co.cyberagent.valencia.data.track.TrackActionType
import jp.co.cyberagent.valencia.data.track.parseUtmParams
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLink
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkChannel
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkProgram
import jp.co.cyberagent.valencia.util.analytics.*
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatAnalytics

/**
 * Holds no fields, so any method can be called from any screen without setup. Each hit is built
 * only from the arguments of that call.
 */
object AppTracking {

/**
 * Single exit for screen-view hits. Every screen method passes its finished ScreenViewBuilder
 * here, so a change to how screen views are dispatched needs to be made only in this one place.
 */
private fun trackScreenView(builder: HitBuilders.ScreenViewBuilder) = builder.trackScreenView()

/**
 * Single exit for GA event hits. Every event builder in this object reaches this call only after
 * its whole setter chain has been applied, so a new dimension has to be added inside that chain,
 * before the call.
 */
private fun sendEvent(builder: HitBuilders.EventBuilder) = builder.sendEvent()

/**
 * Each screen method pairs a GA screen path with an EventTracker view that takes a path, a view
 * name and a group. For the home screen these are the root path, "home" and "home".
 */
fun trackHomeScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/")
    )
    EventTracker.trackView("/", "home", "home")
}

fun trackDiscoveryScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/discovery")
    )
    EventTracker.trackView("/discovery", "discovery", "discovery")
}

fun trackFollowingProgramsScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/followings/programs")
    )
    EventTracker.trackView("/followings/programs", "followings_programs", "followings")
}

fun trackFollowingUpcomingScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/followings/upcoming")
    )
    EventTracker.trackView("/followings/upcoming", "followings_upcoming", "followings")
}

fun trackFollowingChannelsScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/followings/channels")
    )
    EventTracker.trackView("/followings/channels", "followings_channels", "followings")
}

fun trackFollowingSubscriptionScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/followings/subscription")
    )
    EventTracker.trackView("/followings/subscription", "followings_subscription", "followings")
}

fun trackRankingScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/ranking")
    )
    EventTracker.trackView("/ranking", "ranking", "ranking")
}

/**
 * Both sinks embed the category code and the term. A code of "music" with term "daily" gives the
 * path /ranking/music/daily and the view name ranking_music_daily, while the group stays the fixed
 * "ranking".
 */
fun trackRankingCategoryScreen(category: Category, term: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/ranking/${category.code}/$term")
    )
    EventTracker.trackView(
        "/ranking/${category.code}/$term",
        "ranking_${category.code}_$term",
        "ranking"
    )
}

/**
 * Every upcoming list is grouped under programs_upcoming whatever its category, so a per-category
 * breakdown has to come from the code embedded in the path and the view name.
 */
fun trackUpcomingProgramsScreen(category: Category) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/programs/upcoming/${category.code}")
    )
    EventTracker.trackView(
        "/programs/upcoming/${category.code}",
        "programs_upcoming_${category.code}",
        "programs_upcoming"
    )
}

/**
 * Category screens join the code into the view name with hyphens, not underscores. Code "game"
 * gives category-game-programs, and the upcoming and channels variants below use the same form.
 */
fun trackCategoryProgramsScreen(category: Category) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/category/${category.code}/programs")
    )
    EventTracker.trackView(
        "/category/${category.code}/programs",
        "category-${category.code}-programs",
        "category"
    )
}

fun trackCategoryUpcomingScreen(category: Category) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/category/${category.code}/upcoming")
    )
    EventTracker.trackView(
        "/category/${category.code}/upcoming",
        "category-${category.code}-upcoming",
        "category"
    )
}

fun trackCategoryChannelsScreen(category: Category) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/category/${category.code}/channels")
    )
    EventTracker.trackView(
        "/category/${category.code}/channels",
        "category-${category.code}-channels",
        "category"
    )
}

fun trackSearchScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/search")
    )
    EventTracker.trackView("/search", "search", "search")
}

/**
 * The query is interpolated into the GA path as given, so "cats" yields /search/result?q=cats. The
 * EventTracker view gets the bare path, so the query reaches GA only.
 */
fun trackSearchResultScreen(query: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/search/result?q=$query")
    )
    EventTracker.trackView("/search/result", "search_result", "search")
}

/**
 * The search result tabs from here on repeat that split. Each tab differs only in its path segment
 * and view name, and all of them use the group "search".
 */
fun trackSearchResultArchiveScreen(query: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/search/result/archive?q=$query")
    )
    EventTracker.trackView("/search/result/archive", "search_result_archive", "search")
}

fun trackSearchResultChannelScreen(query: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/search/result/channel?q=$query")
    )
    EventTracker.trackView("/search/result/channel", "search_result_channel", "search")
}

fun trackSearchResultOnAirScreen(query: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/search/result/onair?q=$query")
    )
    EventTracker.trackView("/search/result/onair", "search_result_onair", "search")
}

fun trackSearchResultUpcomingScreen(query: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/search/result/upcoming?q=$query")
    )
    EventTracker.trackView("/search/result/upcoming", "search_result_upcoming", "search")
}

fun trackSearchResultProjectScreen(query: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/search/result/project?q=$query")
    )
    EventTracker.trackView("/search/result/project", "search_result_project", "search")
}

/**
 * A tag is added to the GA path as a trailing segment, not as a parameter, so tag "live" gives
 * /tag/result/live. The EventTracker path leaves the tag out. The tab variants below put the tab
 * before the tag, as in /tag/result/archive/live.
 */
fun trackTagResultScreen(tag: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/tag/result/$tag")
    )
    EventTracker.trackView("/tag/result", "tag_result", "tag")
}

fun trackTagResultArchiveScreen(tag: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/tag/result/archive/$tag")
    )
    EventTracker.trackView("/tag/result/archive", "tag_result_archive", "tag")
}

fun trackTagResultChannelScreen(tag: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/tag/result/channel/$tag")
    )
    EventTracker.trackView("/tag/result/channel", "tag_result_channel", "tag")
}

fun trackTagResultOnAirScreen(tag: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/tag/result/onair/$tag")
    )
    EventTracker.trackView("/tag/result/onair", "tag_result_onair", "tag")
}

fun trackTagResultUpcomingScreen(tag: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/tag/result/upcoming/$tag")
    )
    EventTracker.trackView("/tag/result/upcoming", "tag_result_upcoming", "tag")
}

fun trackTagResultProjectScreen(tag: String) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/tag/result/project/$tag")
    )
    EventTracker.trackView("/tag/result/project", "tag_result_project", "tag")
}

fun trackProgramScreen(program: Program) {
    // When the program has no channel, nothing is sent to either sink, because the path and
    // several dimensions need the channel's code and id.
    val channel = program.channel ?: return
    // This is the only screen view that carries custom dimensions. Each setter returns the
    // builder, which lets the whole chain go straight into trackScreenView. A program without
    // tracking meta or fromId sends an empty string for fromId.
    trackScreenView(
        AnalyticsTracker.trackScreen("/program/${channel.code}/${program.id}")
            .setFromId(program.attribute.trackingMeta?.fromId ?: "")
            .setProgramStatus(program)
            .setChannelId(channel.id)
            .setProgramId(program.id)
            .setFollowing(channel)
            .setChannelTitle(channel)
            .setProgramTitle(program)
            .setPaymentType(program)
            .setCategoryName(channel)
            .setChannelTags(channel)
            .setProgramTags(program)
        )
    // The EventTracker view reuses the GA path but a fixed name and group, so individual programs
    // are told apart only by their path.
    EventTracker.trackView("/program/${channel.code}/${program.id}", "program", "program")
}

/**
 * Only the channel code enters the path, in both sinks. The view name and group are both the fixed
 * "channel".
 */
fun trackChannelScreen(channel: Channel) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/channel/${channel.code}")
    )
    EventTracker.trackView("/channel/${channel.code}", "channel", "channel")
}

/**
 * The channel tab screens take no argument, so neither sink records which channel a tab belongs
 * to.
 */
fun trackChannelProgramsScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/channel/programs")
    )
    EventTracker.trackView("/channel/programs", "channel_programs", "channel")
}

fun trackChannelArchiveScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/channel/programs_archive")
    )
    EventTracker.trackView("/channel/programs/archive", "channel_programs_archive", "channel")
}

fun trackChannelOnAirScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/channel/programs_onair")
    )
    EventTracker.trackView("/channel/programs/onair", "channel_programs_onair", "channel")
}

fun trackChannelUpcomingScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/channel/programs_upcoming")
    )
    EventTracker.trackView("/channel/programs/upcoming", "channel_programs_upcoming", "channel")
}

/**
 * The channel code is part of both paths, but the view name channel_contact is shared by every
 * channel.
 */
fun trackChannelContactScreen(channel: Channel) {
    trackScreenView(
        AnalyticsTracker.trackScreen("/channel/${channel.code}/contact")
    )
    EventTracker.trackView(
        "/channel/${channel.code}/contact",
        "channel_contact",
        "channel"
    )
}

fun trackSettingsScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings")
    )
    EventTracker.trackView("/settings", "settings", "settings")
}

/**
 * The four account screens share the view name settings_account and differ only in path. The auth
 * and support screens below follow the same pattern with their own shared names.
 */
fun trackAccountUsernameScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/account/username")
    )
    EventTracker.trackView("/settings/account/username", "settings_account", "settings")
}

fun trackAccountSubscriptionScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/account/subscription")
    )
    EventTracker.trackView("/settings/account/subscription", "settings_account", "settings")
}

fun trackAccountLoginScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/account/login")
    )
    EventTracker.trackView("/settings/account/login", "settings_account", "settings")
}

fun trackAccountRegisterScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/account/register")
    )
    EventTracker.trackView("/settings/account/register", "settings_account", "settings")
}

fun trackFreshIdAuthScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/auth/fresh_id")
    )
    EventTracker.trackView("/settings/auth/fresh_id", "settings_auth", "settings")
}

fun trackOnetimePasswordAuthScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/auth/onetime_password")
    )
    EventTracker.trackView("/settings/auth/onetime_password", "settings_auth", "settings")
}

fun trackVideoQualitySettingScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/setting/video-quality")
    )
    EventTracker.trackView("/settings/setting/video-quality", "settings_setting", "settings")
}

fun trackSupportContactScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/support/contact")
    )
    EventTracker.trackView("/settings/support/contact", "settings_support", "settings")
}

fun trackAboutUsScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/support/about-us")
    )
    EventTracker.trackView("/settings/support/about-us", "settings_support", "settings")
}

fun trackOfficialAccountScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/support/official-account")
    )
    EventTracker.trackView("/settings/support/official-account", "settings_support", "settings")
}

fun trackLicenseScreen() {
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/support/license")
    )
    EventTracker.trackView("/settings/support/license", "settings_support", "settings")
}

/**
 * From here on the EventTracker view is recorded before the GA screen view, the reverse of the
 * methods above. Neither call uses the other's result.
 */
fun trackOnetimePasswordHelp() {
    EventTracker.trackView("/help/onetime-password", "help_onetime-password", "onetime_password")
    trackScreenView(
        AnalyticsTracker.trackScreen("/help/onetime-password")
    )
}

fun trackFreshIdHelpScreen() {
    // The fresh-id help view is grouped under onetime_password, the same group as the one-time
    // password help screen above.
    EventTracker.trackView("/help/fresh-id", "help_fresh-id", "onetime_password")
    trackScreenView(
        AnalyticsTracker.trackScreen("/help/fresh-id")
    )
}

/**
 * The policy screens share the group "policy", and each view name is the path with its slash
 * turned into an underscore.
 */
fun trackSubscriptionPolicyScreen() {
    EventTracker.trackView("/policy/subscription", "policy_subscription", "policy")
    trackScreenView(
        AnalyticsTracker.trackScreen("/policy/subscription")
    )
}

fun trackSubscriptionHelpScreen() {
    EventTracker.trackView("/help/subscription", "help_subscription", "help")
    trackScreenView(
        AnalyticsTracker.trackScreen("/help/subscription")
    )
}

fun trackTosPolicyScreen() {
    EventTracker.trackView("/policy/tos", "policy_tos", "policy")
    trackScreenView(
        AnalyticsTracker.trackScreen("/policy/tos")
    )
}

fun trackConnectPolicyScreen() {
    EventTracker.trackView("/policy/connect", "policy_connect", "policy")
    trackScreenView(
        AnalyticsTracker.trackScreen("/policy/connect")
    )
}

fun trackSctPolicyScreen() {
    EventTracker.trackView("/policy/sct", "policy_sct", "policy")
    trackScreenView(
        AnalyticsTracker.trackScreen("/policy/sct")
    )
}

fun trackHelpScreen() {
    EventTracker.trackView("/help", "help", "help")
    trackScreenView(
        AnalyticsTracker.trackScreen("/help")
    )
}

fun trackChannelOpenSettingsScreen() {
    EventTracker.trackView("/settings/channel-open", "settings_channel-open", "settings")
    trackScreenView(
        AnalyticsTracker.trackScreen("/settings/channel-open")
    )
}

fun trackCoinAccountScreen() {
    EventTracker.trackView("settings/account/coin", "settings_account_coin", "settings")
    trackScreenView(
        AnalyticsTracker.trackScreen("settings/account/coin")
    )
}

/**
 * The project id appears in both the path and the view name, so projectId "42" yields /projects/42
 * and projects_42 in the group "projects".
 */
fun trackProjectScreen(projectId: String) {
    EventTracker.trackView("/projects/$projectId", "projects_$projectId", "projects")
    trackScreenView(
        AnalyticsTracker.trackScreen("/projects/$projectId")
    )
}

fun trackMypageProjectsScreen() {
    EventTracker.trackView("/mypage/projects", "mypage_projects", "mypage")
    trackScreenView(
        AnalyticsTracker.trackScreen("/mypage/projects")
    )
}

/**
 * Events follow the same scheme as projects: eventId "7" gives /events/7 and events_7 in the group
 * "events".
 */
fun trackEventScreen(eventId: String) {
    EventTracker.trackView("/events/$eventId", "events_$eventId", "events")
    trackScreenView(
        AnalyticsTracker.trackScreen("/events/$eventId")
    )
}

/**
 * Records the start of playback in both sinks. EventTracker gets the shared program params plus
 * view count and play position. GA gets an event with value 1 that carries the program label, the
 * details, the player dimensions and the first metric.
 */
fun trackStartedPlaying(
    program: Program,
    playPosition: Long,
    status: AdDisplayMode,
    isLowLatency: Boolean,
    isWifi: Boolean
) {
    // buildProgramParams returns a map that apply extends in place. The two keys are added on top
    // of the fields it already holds, and map put replaces any existing entry with the same key.
    val params = EventTracker.buildProgramParams(program, status)
        .apply {
            put("view_count", program.viewCount)
            put("time", playPosition)
        }
    EventTracker.trackAction(TrackActionType.PLAY_MOVIE, params = params)
    val category = "startedPlaying"
    // applyProgramDimensions receives the display mode's statusString, the program's fromId (null
    // when there is no tracking meta) and the latency and Wi-Fi flags. setDisable then records the
    // program's isDisabledComment flag.
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .applyProgramLabel(program)
            .setValue(1)
            .setCategory(category)
            .applyProgramDetails(program)
            .applyProgramDimensions(
                program = program,
                status = status.statusString,
                fromId = program.attribute.trackingMeta?.fromId,
                isLowLatency = isLowLatency,
                isWifi = isWifi
            ).setDisable(program.isDisabledComment)
            .applyFirstMetric()
    )
}

/**
 * A stop is recorded only through EventTracker; no GA event is sent for it.
 */
fun trackStopMovie(
    program: Program,
    playPosition: Long,
    elapsedTime: Long,
    status: AdDisplayMode
) {
    val params = EventTracker.buildProgramParams(program, status).apply {
        put("view_count", program.viewCount)
        put("time", playPosition)
        // airTime is copied into a local so that the null check can smart-cast it. When it is null
        // the air_time key is left out rather than sent as null; when it is present it is narrowed
        // with toInt.
        val airTime = program.airTime
        if (airTime != null) {
            put("air_time", airTime.toInt())
        }
        // elapsed_time goes out as the caller passed it, next to the play position, so the two
        // numbers can differ.
        put("elapsed_time", elapsedTime)
    }
    EventTracker.trackAction(TrackActionType.STOP_MOVIE, params = params)
}

/**
 * Sends the same EventTracker params as trackStopMovie, under COMPLETE_MOVIE. The GA event is the
 * same as in trackStartedPlaying except for its completedPlaying category.
 */
fun trackCompletedPlaying(
    program: Program,
    playPosition: Long,
    elapsedTime: Long,
    status: AdDisplayMode,
    isLowLatency: Boolean,
    isWifi: Boolean
) {
    val params = EventTracker.buildProgramParams(program, status).apply {
        put("view_count", program.viewCount)
        put("time", playPosition)
        val airTime = program.airTime
        if (airTime != null) {
            put("air_time", airTime.toInt())
        }
        put("elapsed_time", elapsedTime)
    }
    EventTracker.trackAction(TrackActionType.COMPLETE_MOVIE, params = params)
    val category = "completedPlaying"
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .applyProgramLabel(program)
            .setValue(1)
            .setCategory(category)
            .applyProgramDetails(program)
            .applyProgramDimensions(
                program = program,
                status = status.statusString,
                fromId = program.attribute.trackingMeta?.fromId,
                isLowLatency = isLowLatency,
                isWifi = isWifi
            ).setDisable(program.isDisabledComment)
            .applyFirstMetric()
    )
}

/**
 * Periodic playing ping. EventTracker.trackPlayingMovie receives the program, the position, the
 * interval's action and the display mode, and builds its own params from them.
 */
fun trackIsPlaying(
    playerTracking: PlayingInterval,
    program: Program,
    playPosition: Long,
    status: AdDisplayMode,
    isLowLatency: Boolean,
    isWifi: Boolean
) {
    EventTracker.trackPlayingMovie(
        program,
        playPosition,
        playerTracking.action,
        status
    )
    val category = "isPlaying"
    // Unlike start and completion, the GA value comes from the PlayingInterval rather than being
    // 1. The action is the interval action's string form, and applyPlayerTracking is used in place
    // of applyFirstMetric.
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .applyProgramLabel(program)
            .setCategory(category)
            .setAction(playerTracking.action.toString())
            .setValue(playerTracking.value)
            .applyProgramDetails(program)
            .applyProgramDimensions(
                program = program,
                status = status.statusString,
                fromId = program.attribute.trackingMeta?.fromId,
                isLowLatency = isLowLatency,
                isWifi = isWifi
            ).setDisable(program.isDisabledComment)
            .applyPlayerTracking(playerTracking)
    )
}

/**
 * message is read as a pair: comment text first, time second. Both reach EventTracker together
 * with the program id, but GA receives only the program label, the details and the withUserName
 * flag, never the text itself.
 */
fun trackComment(program: Program, message: Pair<String, Long>, withUserName: Boolean) {
    EventTracker.trackAction(
        TrackActionType.COMMENT, params = mapOf(
            "movie_id" to program.id,
            "comment" to message.first,
            "time" to message.second
        )
    )
    val category = "userInteraction"
    val action = "commentPost"
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory(category)
            .setAction(action)
            .applyProgramLabel(program)
            .applyProgramDetails(program)
            .setWithUserName(withUserName)
    )
}

/**
 * GA-only event for the channel member benefit view. It is tagged with the channel id, the
 * following state, the title, the paid state and the category name.
 */
fun trackChannelMemberBenefitView(channel: Channel) {
    val category = "onScreenView"
    val action = "channelMemberBenefit"
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory(category)
            .setAction(action)
            .setChannelId(channel.id)
            .setFollowing(channel)
            .setChannelTitle(channel)
            .setChannelPaid(channel)
            .setCategoryName(channel)
    )
}

/**
 * The same boolean is sent twice: once as the label "on" or "off", and once through
 * setEnabledFlag.
 */
fun trackGrowthPushSetting(enabled: Boolean) {
    val category = "pushNote"
    val action = "growthPushSetting"
    val label = if (enabled) "on" else "off"
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(label)
            .setEnabledFlag(enabled)
    )
}

/**
 * setMemberStatus is always passed true here, and socialType is forwarded unchanged. This event
 * has no EventTracker counterpart.
 */
fun trackLoginSuccess(socialType: String) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("userInteraction")
            .setAction("loginSuccess")
            .setMemberStatus(true)
            .setSocialType(socialType)
    )
}

fun trackQuestionnaireView(program: Program, questionnaire: Questionnaire) {
    // When the program has no channel, nothing is sent. The elvis return leaves a non-null channel
    // for applyQuestionnaireDetails.
    val channel = program.channel ?: return
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("onScreenView")
            .setAction("questionnaireview")
            .applyQuestionnaireDetails(program, channel, questionnaire)
    )
}

/**
 * Uses the same channel guard as the questionnaire view. The chosen option is passed as a fourth
 * argument, so the answer travels with the question's details.
 */
fun trackQuestionnaireChoicePost(
    program: Program,
    questionnaire: Questionnaire,
    questionnaireChoice: QuestionnaireChoice
) {
    val channel = program.channel ?: return
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("userInteraction")
            .setAction("questionnairechoicepost")
            .applyQuestionnaireDetails(program, channel, questionnaire, questionnaireChoice)
    )
}

fun trackRegisterSuccess() {
    // The clock is read once, and that single string feeds both the date setter and the time
    // setter. Reading it twice could put the two fields on different sides of a second or day
    // boundary.
    val nowUtcString = DateUtil.getCurrentUtcString()
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("userInteraction")
            .setAction("registerSuccess")
            .setUtcDateSecond(nowUtcString)
            .setTimeTextSecond(nowUtcString)
            .setDayOfWeekSecond()
    )
}

fun trackFirstVisit() {
    // The first visit goes to EventTracker with no params. GA then uses the First variants of the
    // date, time and weekday setters, where trackRegisterSuccess uses the Second variants.
    EventTracker.trackAction(TrackActionType.FIRSTVISIT)
    val nowUtcString = DateUtil.getCurrentUtcString()
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("userInteraction")
            .setAction("firstVisit")
            .setUtcDateFirst(nowUtcString)
            .setTimeTextFirst(nowUtcString)
            .setDayOfWeekFirst()
    )
}

@Throws(UnsupportedEncodingException::class)
fun trackInstallReferrer(deepLink: DeepLink, url: String, referrerUrl: String) {
    // Each safe cast yields null when the deep link is of another type, and a null id leaves its
    // key out of params and its setters out of the GA chain.
    val programId = (deepLink as? DeepLinkProgram)?.program?.id
    val channelId = (deepLink as? DeepLinkChannel)?.channelId
    val params = mutableMapOf<String, Any>()
    if (programId != null) {
        params["program_id"] = programId
    }
    if (channelId != null) {
        params["channel_id"] = channelId
    }

    // The UTM pairs parsed from referrerUrl are copied into the same map after the ids. Because
    // map assignment replaces existing keys, a later pair with a key already present wins.
    val utmParams = referrerUrl.parseUtmParams()
    utmParams.forEach {
        params[it.first] = it.second
    }
    EventTracker.trackAction(TrackActionType.INSTALL_REFERRER, params = params)

    // GA gets the full url as the campaign url, each present id as both a primary and a secondary
    // dimension, and the five UTM fields from the referrer's parsed pairs rather than from url.
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("userInteraction")
            .setAction("installReferrer")
            .setCampaignUrl(url)
            .apply {
                // The ids are set inside apply, so the chain keeps returning the outer builder
                // whether or not the ids are present. The inner chains' results are discarded.
                if (channelId != null) {
                    setChannelId(channelId)
                        .setSecondaryChannelId(channelId)
                }
                if (programId != null) {
                    setProgramId(programId)
                        .setSecondaryProgramId(programId)
                }
            }
            .setUtmSource(utmParams)
            .setUtmMedium(utmParams)
            .setUtmTerm(utmParams)
            .setUtmContent(utmParams)
            .setUtmCampaign(utmParams)
    )
}

@Throws(UnsupportedEncodingException::class)
fun trackCallApp(deepLink: DeepLink, url: String, sourceApplication: String?) {
    // A null sourceApplication is recorded as "unknown" in both the from_app param and the GA
    // label.
    val params = mutableMapOf<String, Any>("from_app" to (sourceApplication ?: "unknown"))
    // Here `is` checks smart-cast deepLink directly instead of using the safe casts above. The
    // effect on params is the same.
    if (deepLink is DeepLinkProgram) {
        params["program_id"] = deepLink.program.id
    }
    if (deepLink is DeepLinkChannel) {
        params["channel_id"] = deepLink.channelId
    }

    val query = url.substringAfter('?', "")
    val utmParams = query.parseUtmParams()
    utmParams.forEach {
        params[it.first] = it.second
    }
    EventTracker.trackAction(TrackActionType.CALL_APP, params = params)
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("callApp")
            .setAction("otherApps")
            .setLabel(sourceApplication ?: "unknown")
            .setCampaignParamsFromUrl(query)
    )
}

fun trackPushNotificationOpen(
    deepLink: DeepLink,
    notificationData: NotificationData?
) {
    // A null notificationData gives an empty text and counts as not from fresh, so push_type
    // becomes growthpush.
    val label = notificationData?.message ?: ""
    val isFromFresh = notificationData?.isFromFresh ?: false
    val params = mutableMapOf<String, Any>(
        "text" to label,
        "push_type" to if (isFromFresh) "other" else "growthpush"
    )
    val programId = (deepLink as? DeepLinkProgram)?.program?.id
    val channelId = (deepLink as? DeepLinkChannel)?.channelId
    if (programId != null) {
        params["program_id"] = programId
    }
    if (channelId != null) {
        params["channel_id"] = channelId
    }

    EventTracker.trackAction(
        TrackActionType.CALL_PUSH,
        params = params
    )
    // The notification text is used both as the label and for setErrorMessage. The campaign string
    // is one of two fixed query strings picked by isFromFresh.
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("callApp")
            .setAction("push")
            .setLabel(label)
            .setNotFromFresh(isFromFresh)
            .apply {
                if (channelId != null) {
                    // Only the secondary id dimensions are set here. The install referrer event
                    // sets both the primary and the secondary ones.
                    setSecondaryChannelId(channelId)
                }
                if (programId != null) {
                    setSecondaryProgramId(programId)
                }
            }
            .setErrorMessage(label)
            .setCampaignParamsFromUrl(
                if (isFromFresh) {
                    "utm_campaign=call_app_push_other&utm_medium=ameba&utm_source=freshpush"
                } else "utm_campaign=call_app_push_growth&utm_medium=ameba&utm_source=freshpush"
            )
    )
    // A third sink, GrowthBeatAnalytics, is called after the other two, with one of two event
    // names chosen by the same isFromFresh flag.
    GrowthBeatAnalytics.trackEvent(if (isFromFresh) "launch via notification" else "launch via growthpush")
}

fun trackFollowChange(
    context: Context,
    result: FollowingResult,
    pagePath: String,
    category: String,
    followAt: String,
    program: Program?
) {
    // result.isFollowing picks the action type and the GA action. Both branches pass the same
    // pagePath and category to EventTracker.
    if (result.isFollowing) {
        EventTracker.trackAction(
            TrackActionType.FOLLOW_CHANNEL, pagePath, category, mapOf(
                "channel_id" to result.channel.id
            )
        )
        // A follow always carries the channel dimensions and follower set to true. Program
        // dimensions are added only when a program is given, and context is passed to the count
        // metric and to setFollowCount.
        sendEvent(
            AnalyticsTracker.newEventBuilder()
                .setCategory("userInteraction")
                .setAction("channelFollow")
                .applyChannelLabel(result.channel)
                .applyFollowCountMetric(context)
                .setChannelId(result.channel.id)
                .setChannelTitle(result.channel)
                .setCategoryName(result.channel)
                .setChannelTags(result.channel)
                .apply {
                    if (program != null) {
                        setProgramId(program.id)
                            .setProgramTitle(program)
                            .setProgramTags(program)
                    }
                }.setFollower(true)
                .setFollowCount(context)
                .setFollowAt(followAt)
        )
    } else {
        EventTracker.trackAction(
            TrackActionType.CANCEL_FOLLOW_CHANNEL, pagePath, category, mapOf(
                "channel_id" to result.channel.id
            )
        )
        // An unfollow always sends the channel label and the unfollow count metric. Every other
        // dimension depends on result.followCount, so when that is null the event goes out with
        // only those two.
        sendEvent(
            AnalyticsTracker.newEventBuilder()
                .setCategory("userInteraction")
                .setAction("channelUnfollow")
                .applyChannelLabel(result.channel)
                .applyUnfollowCountMetric(context)
                .apply {
                    // followCount is parsed with Integer.parseInt: "0" marks the user as no longer
                    // a follower, and "3" as still one. Text that is not a whole number makes
                    // parseInt throw NumberFormatException, after the EventTracker action has
                    // already been recorded.
                    result.followCount?.let { followCount ->
                        setChannelId(result.channel.id)
                            .setChannelTitle(result.channel)
                            .setCategoryName(result.channel)
                            .setChannelTags(result.channel)
                            .apply {
                                if (program != null) {
                                    setProgramId(program.id)
                                        .setProgramTitle(program)
                                        .setProgramTags(program)
                                }
                            }.setFollower(Integer.parseInt(followCount) > 0)
                            .setUnfollowCount(context)
                            .setFollowAt(followAt)
                    }
                }
        )
    }
}

/**
 * GA-only event that copies the banner's title, link and image into dimensions.
 */
fun trackCarouselClick(pickupBanner: PickupBanner) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("carousel")
            .setAction("carouselClick")
            .setPickupBannerTitle(pickupBanner)
            .setPickupBannerHref(pickupBanner)
            .setPickupBannerImage(pickupBanner)
    )
}

/**
 * Program dimensions are always set. The channel id, following state, title, category and tags are
 * added only when program.channel is non-null.
 */
fun trackTweetSuccess(program: Program) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("userInteraction")
            .setAction("tweetSuccess")
            .setProgramId(program.id)
            .setProgramTitle(program)
            .setProgramTags(program)
            .apply {
                program.channel?.let {
                    setChannelId(it.id)
                        .setFollowing(it)
                        .setChannelTitle(it)
                        .setCategoryName(it)
                        .setChannelTags(it)
                }
            }
    )
}

/**
 * The channel dimensions are always set, and the program id, title and tags are added only when a
 * program is given.
 */
fun trackChannelTwitterFollow(channel: Channel, program: Program?) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("userInteraction")
            .setAction("channelTwitterFollow")
            .setChannelId(channel.id)
            .setFollowing(channel)
            .setFollowing(channel)
            .setChannelTitle(channel)
            .setCategoryName(channel)
            .setChannelTags(channel)
            .apply {
                if (program != null) {
                    setProgramId(program.id)
                        .setProgramTitle(program)
                        .setProgramTags(program)
                }
            }
    )
}

fun trackActivateOnetimePassword() {
    EventTracker.trackAction(TrackActionType.ACTIVATE_ONETIME_PASSWORD)
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("userInteraction")
            .setAction("activateOnetimePassword")
    )
}

/**
 * First step of the subscription funnel, sent to GA only. It records an impression whose list name
 * is the from value, with a product built from the channel and the optional program and tagged
 * with applyProductMetric13.
 */
fun trackSubscriptionDisplay(channel: Channel, from: String, program: Program? = null) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("transaction")
            .setAction("subDisp")
            .setLabel(from)
            .applyChannelDetails(channel, from, program)
            .addImpression(
                Product()
                    .applyProductDetails(
                        channel = channel,
                        program = program
                    )
                    .applyProductMetric13(),
                from
            )
    )
}

/**
 * A missing program becomes an empty program_id for EventTracker. GA gets a product with
 * applyProductMetric14 and a click action whose list is from, the same list name as the
 * impression.
 */
fun trackSubscriptionClick(channel: Channel, from: String, program: Program? = null) {
    val programId = program?.id ?: ""
    EventTracker.trackAction(
        TrackActionType.CLICK_SUBSCRIPTION, params = mapOf(
            "tap_from_id" to from,
            "program_id" to programId,
            "channel_id" to channel.id
        )
    )
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("transaction")
            .setAction("subClick")
            .setLabel(from)
            .applyChannelDetails(channel, from, program)
            .addProduct(
                Product()
                    .applyProductDetails(
                        channel = channel,
                        program = program
                    )
                    .applyProductMetric14()
            )
            .setProductAction(ProductAction("click").setProductActionList(from))
    )
}

/**
 * From the dialog on, applyChannelDetails gets null instead of from, and the price goes into the
 * product. The actions then run detail, add, checkout and purchase, with product metrics 15 to 18
 * in that order.
 */
fun trackSubscriptionDialogDisplay(
    channel: Channel,
    price: String,
    program: Program?
) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("transaction")
            .setAction("subDialogDisp")
            .applyChannelDetails(channel, null, program)
            .addProduct(
                Product()
                    .applyProductDetails(channel, price, program)
                    .applyProductMetric15()
            )
            .setProductAction(ProductAction("detail"))
    )
}

fun trackSubscriptionDialogClick(
    channel: Channel,
    price: String,
    program: Program?
) {
    // Of the dialog and checkout steps, only this click also reaches EventTracker, and it sends
    // just the channel id.
    EventTracker.trackAction(
        TrackActionType.CLICK_DIALOG_SUBSCRIPTION, params = mapOf(
            "channel_id" to channel.id
        )
    )
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("transaction")
            .setAction("subDialogClick")
            .applyChannelDetails(channel, null, program)
            .addProduct(
                Product()
                    .applyProductDetails(channel, price, program)
                    .applyProductMetric16()
            )
            .setProductAction(ProductAction("add"))
    )
}

fun trackCheckout(channel: Channel, price: String, program: Program?) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("transaction")
            .setAction("checkout")
            .applyChannelDetails(channel, null, program)
            .addProduct(
                Product()
                    .applyProductDetails(channel, price, program)
                    .applyProductMetric17()
            )
            .setProductAction(ProductAction("checkout"))
    )
}

/**
 * The label is the channel id, applyMetric12 adds an event-level metric, and the product action
 * comes from createPurchaseAction rather than from a literal ProductAction.
 */
fun trackSubscribe(channel: Channel, price: String, program: Program?) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("transaction")
            .setAction("subscribe")
            .setLabel(channel.id)
            .applyChannelDetails(channel, null, program)
            .applyMetric12()
            .addProduct(
                Product()
                    .applyProductDetails(channel, price, program)
                    .applyProductMetric18()
            )
            .setProductAction(AnalyticsTracker.createPurchaseAction())
    )
}

/**
 * The ad events are GA-only and all go through applyAdDetails with the request, the IMA AdEvent
 * and the program. The four ad methods differ only in category and action; the started and
 * completed events set no action.
 */
fun trackAdStarted(adRequest: AdRequest, adEvent: AdEvent, program: Program) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("startedPlayingAd")
            .applyAdDetails(adRequest, adEvent, program)
    )
}

/**
 * The share type is sent as the literal "unknown" to EventTracker, and GA's action is the literal
 * "n/a".
 */
fun trackShareChannel(channel: Channel) {
    EventTracker.trackAction(
        TrackActionType.SHARE_CHANNEL, params = mapOf(
            "channel_id" to channel.id,
            "type" to "unknown"
        )
    )
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("shareChannel")
            .setAction("n/a")
            .applyChannelLabel(channel)
            .setChannelId(channel.id)
            .setFollowing(channel)
            .setChannelTitle(channel)
            .setCategoryName(channel)
    )
}

/**
 * Uses the same fixed type and action as trackShareChannel. The program is identified by movie_id
 * in EventTracker and by the program label and details in GA.
 */
fun trackShareProgram(program: Program) {
    EventTracker.trackAction(
        TrackActionType.SHARE_MOVIE, params = mapOf(
            "movie_id" to program.id,
            "type" to "unknown"
        )
    )
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("shareProgram")
            .setAction("n/a")
            .applyProgramLabel(program)
            .applyProgramDetails(program)
    )
}

fun trackAdFirstQuartile(adRequest: AdRequest, adEvent: AdEvent, program: Program) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("isPlayingAd")
            .setAction("firstQuartile")
            .applyAdDetails(adRequest, adEvent, program)
    )
}

fun trackAdSkipped(adRequest: AdRequest, adEvent: AdEvent, program: Program) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("isPlayingAd")
            .setAction("skipped")
            .applyAdDetails(adRequest, adEvent, program)
    )
}

fun trackAdCompleted(adRequest: AdRequest, adEvent: AdEvent, program: Program) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("completedPlayingAd")
            .applyAdDetails(adRequest, adEvent, program)
    )
}

/**
 * EventTracker-only: the channel id and the notification flag, sent as a boolean.
 */
fun trackEditFollowChannel(channel: Channel, isNotifiable: Boolean) {
    EventTracker.trackAction(
        TrackActionType.EDIT_FOLLOW_CHANNEL, params = mapOf(
            "channel_id" to channel.id,
            "is_notifiable" to isNotifiable
        )
    )
}

fun trackProjectFundView(project: Project, currencyBalance: CurrencyBalance, jumpedProgramId: String?) {
    // The path records which id was passed. jumpedProgramId "p1" gives program-p1; otherwise
    // project id "9" gives project-9.
    val path = if (jumpedProgramId != null) {
        "program-$jumpedProgramId"
    } else {
        "project-${project.id}"
    }
    // fundable is true only while the project has started and not yet finished. A project that has
    // not started, or has finished, gives false.
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("onScreenView")
            .setAction("projectFundView")
            .applyCurrencyBalance(project.id, currencyBalance)
            .setPath(path)
            .setFundable(project.isStarted && !project.isFinished)
            .applyBalanceMetric(currencyBalance)
    )
}

/**
 * Builds the same path as trackProjectFundView and adds the coin count through applyCountMetric;
 * the fundable flag is not sent here.
 */
fun trackProjectFundClick(
    projectId: String,
    currencyBalance: CurrencyBalance,
    cheeredCoin: Int,
    jumpedProgramId: String?
) {
    val path = if (jumpedProgramId != null) {
        "program-$jumpedProgramId"
    } else {
        "project-$projectId"
    }
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("onScreenClick")
            .setAction("projectFundClick")
            .applyCurrencyBalance(projectId, currencyBalance)
            .setPath(path)
            .applyBalanceMetric(currencyBalance)
            .applyCountMetric(cheeredCoin)
    )
}

fun trackProjectFundComplete(
    projectId: String,
    currencyBalance: CurrencyBalance,
    cheeredBalance: CheeredBalance
) {
    // GA is sent before EventTracker here. applyBalances combines the current balance with the
    // cheer result.
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("onScreenView")
            .setAction("projectFundComplete")
            .applyCurrencyBalance(projectId, currencyBalance)
            .applyBalances(currencyBalance, cheeredBalance)
    )
    // The USE_COIN keys rename the coin kinds: paid coins are reported as purchase, free coins as
    // bonus and limited coins as free, for both used and remaining amounts. The totals come from
    // used() and balance().
    EventTracker.trackAction(
        TrackActionType.USE_COIN, params = mapOf(
            "use_coin_item_type" to "project",
            "use_coin_item_id" to projectId,
            "use_total_coin_amount" to cheeredBalance.used(),
            "use_purchase_coin_amount" to cheeredBalance.usedPaidCoin,
            "use_bonus_coin_amount" to cheeredBalance.usedFreeCoin,
            "use_free_coin_amount" to cheeredBalance.usedLimitedCoin,
            "left_total_coin_amount" to cheeredBalance.balance(),
            "left_purchase_coin_amount" to cheeredBalance.paidBalance,
            "left_bonus_coin_amount" to cheeredBalance.freeBalance,
            "left_free_coin_amount" to cheeredBalance.limitedBalance
        )
    )
}

/**
 * The coin modal view and click events differ only in category and action. Both carry the project
 * id and the balance fields and metric.
 */
fun trackCoinModalView(projectId: String, currencyBalance: CurrencyBalance) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("onScreenView")
            .setAction("coinModalView")
            .applyCurrencyBalance(projectId, currencyBalance)
            .applyBalanceMetric(currencyBalance)
    )
}

fun trackCoinModalClick(projectId: String, currencyBalance: CurrencyBalance) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("onScreenClick")
            .setAction("coinModalClick")
            .applyCurrencyBalance(projectId, currencyBalance)
            .applyBalanceMetric(currencyBalance)
    )
}

/**
 * Tagged with the caller's fromId and with setCurrencyBalancePositive, plus the balance metric.
 */
fun trackCoinShopView(fromId: String, currencyBalance: CurrencyBalance) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("transaction")
            .setAction("coinShopView")
            .setFromId(fromId)
            .setCurrencyBalancePositive(currencyBalance)
            .applyBalanceMetric(currencyBalance)
    )
}

/**
 * The event value is the product price converted with toLong; no other dimension is attached.
 */
fun trackCoinShopClick(currencyProduct: CurrencyProduct) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("transaction")
            .setAction("coinShopClick")
            .setValue(currencyProduct.price.toLong())
    )
}

/**
 * The GA value is the price, with a first-purchase flag and applyMetric22.
 */
fun trackCoinPurchase(
    currencyProduct: CurrencyProduct,
    currencyBalance: CurrencyBalance,
    isFirstPurchase: Boolean
) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("transaction")
            .setAction("coinPurchase")
            .setValue(currencyProduct.price.toLong())
            .setFirstPurchase(isFirstPurchase)
            .applyMetric22()
    )
    // total_coin_amount adds the product's paid and free coins, so 100 paid and 20 free give 120.
    // The remaining amounts are read from the balance passed in.
    EventTracker.trackAction(
        TrackActionType.PURCHASE_COIN, params = mapOf(
            "total_coin_amount" to (currencyProduct.paidCoin + currencyProduct.freeCoin),
            "purchase_coin_amount" to currencyProduct.paidCoin,
            "bonus_coin_amount" to currencyProduct.freeCoin,
            "left_total_coin_amount" to currencyBalance.balance(),
            "left_purchase_coin_amount" to currencyBalance.paid,
            "left_bonus_coin_amount" to currencyBalance.free
        )
    )
}

/**
 * The click and view events for non-supporters share applyChannelProgramProject and differ only in
 * category and action.
 */
fun trackNotSupporterProjectFundClick(
    channel: Channel,
    program: Program,
    projectId: String
) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("onScreenClick")
            .setAction("notSupporterProjectFundClick")
            .applyChannelProgramProject(channel, program, projectId)
    )
}

fun trackNotSupporterProjectFundView(
    channel: Channel,
    program: Program,
    projectId: String
) {
    sendEvent(
        AnalyticsTracker.newEventBuilder()
            .setCategory("onScreenView")
            .setAction("notSupporterProjectFundView")
            .applyChannelProgramProject(channel, program, projectId)
    )
}

/**
 * This is a member extension, so it can only be called where AppTracking is available as a
 * receiver, such as inside this object or a with(AppTracking) block. Normal is matched by type,
 * Initial and Disabled by equality, and any other mode maps to UNKNOWN.
 */
fun ControlMode.toPlayerMode(): AdDisplayMode {
    return when (this) {
        is ControlMode.Normal -> {
            AdDisplayMode.NORMAL
        }
        ControlMode.Initial -> {
            AdDisplayMode.FULL
        }
        ControlMode.Disabled -> {
            AdDisplayMode.MINI
        }
        else -> {
            AdDisplayMode.UNKNOWN
        }
    }
}

/**
 * The query takes precedence: query "a" with tag "b" gives "search", a tag alone gives "tag", and
 * both null give an empty string. An empty query is still non-null, so it also gives "search".
 */
fun resolveSearchOrTagCategory(query: String?, tag: String?): String {
    return when {
        query != null -> "search"
        tag != null -> "tag"
        else -> ""
    }
}
}
