/*
 * Opens the app's dialogs and bottom sheets on a FragmentActivity and forwards dialog events into
 * a shared stream. Every show method except showDialog first returns when the activity is
 * finishing. Each then either builds a dialog fragment or feeds string resources into an
 * AlertDialogFragment or SingleChoiceDialogFragment builder, and shows it under a fixed tag from
 * the companion object. handleEvent is a separate path: it wraps each event and pushes it onto the
 * provider's dialog event source for subscribers. The tags name each dialog in the fragment
 * manager, and showProfileConfirmDialog relies on its tag to avoid showing a second copy.
 */
package jp.co.cyberagent.valencia.ui.dialog.launcher

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import timber.log.Timber
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.ReviewCondition
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.data.prefs.prefsReviewCurrentPlayedProgramCount
import jp.co.cyberagent.valencia.data.prefs.prefsReviewCurrentTotalPlayingSeconds
import jp.co.cyberagent.valencia.data.track.EventTracker
import jp.co.cyberagent.valencia.data.track.TrackActionType
import jp.co.cyberagent.valencia.ui.FeaturePlayerSettingDialogFragment
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.cheer.CheerEvent
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.CheerBottomSheetDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.FeatureChooserBottomSheetDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.PrivacyPolicyDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.ProjectAppealFollowDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.ReviewDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.SingleChoiceDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.event.DialogEvent
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.player.view.ellipsizeToTitleWidth
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionDialogFragment
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.analytics.AnalyticsTracker
import jp.co.cyberagent.valencia.util.analytics.applyCountAndMinutes
import jp.co.cyberagent.valencia.util.analytics.sendEvent

class DialogLauncherImpl constructor(provider: AppModule) : DialogLauncher {

    /**
     * Read once from the provider at construction; handleEvent is its only user in this class.
     */
    private val eventSource = provider.dialogEventSource

    /**
     * Fragment tags passed to show(), one per dialog kind, plus the Bundle key for a reported
     * comment. Renaming a tag changes how the fragment manager finds an existing dialog, including
     * the duplicate check in showProfileConfirmDialog.
     */
    companion object {
        private const val DIALOG_USER_POLICY = "dialog_tag_user_policy"
        private const val DIALOG_SUBSCRIPTION = "dialog_subscription"
        private const val DIALOG_PURCHASE_CURRENCY = "dialog_purchase_currency"
        private const val DIALOG_TAG_VIEW_SETTING = "dialog_tag_view_setting"
        private const val DIALOG_BOTTOM_SHEET_CHEER = "dialog_bottom_sheet_cheer"
        private const val DIALOG_CHEER_CONFIRMATION = "dialog_cheer_confirmation"
        private const val DIALOG_CURRENCY_NOT_ENOUGH = "dialog_currency_not_enough"
        private const val DIALOG_TAG_PROFILE_CONFIRM = "dialog_tag_profile_confirm"
        private const val DIALOG_PLAYER_BOTTOM_CHOOSER = "dialog_chooser_bottom_sheet"
        private const val DIALOG_REVIEW = "dialog_review"
        private const val DIALOG_TAG_TWITTER_LOGOUT = "dialog_tag_twitter_logout"
        private const val DIALOG_TAG_SOCIAL_LOGIN_CONFIRMATION = "dialog_tag_social_login_confirmation"
        private const val DIALOG_VIDEO_QUALITY = "dialog_video_quality"
        private const val DIALOG_REPORT_COMMENT = "dialog_tag_report_comment"
        private const val DIALOG_PROJECT_APPEAL_FOLLOW = "dialog_project_appeal_follow"
        private const val KEY_COMMENT = "key_comment"
    }

    /**
     * Logs the event at debug level, then emits it wrapped in a present Optional on the source's
     * events processor. Nothing else is done here, so any reaction to the event happens in
     * subscribers.
     */
    override fun handleEvent(event: DialogEvent) {
        Timber.d("DialogEvent : $event")
        eventSource.events.onNext(Optional.of(event))
    }

    /**
     * Shows the privacy policy dialog under DIALOG_USER_POLICY without checking isFinishing first.
     */
    override fun showDialog(activity: FragmentActivity) {
        PrivacyPolicyDialogFragment.newInstance()
            .show(activity.supportFragmentManager, DIALOG_USER_POLICY)
    }

    /**
     * program is nullable and passed through unchanged, so this can be called with only a channel.
     */
    override fun showSubscriptionDialog(activity: FragmentActivity, channel: Channel, program: Program?) {
        // Returning while the activity is finishing keeps a fragment from being added to an
        // activity that is going away; the same guard opens the methods below.
        if (activity.isFinishing) return
        SubscriptionDialogFragment.newInstance(channel, program)
            .show(activity.supportFragmentManager, DIALOG_SUBSCRIPTION)
    }

    override fun showCheerBottomSheetDialog(activity: FragmentActivity,
                                            project: Project,
                                            supporterRanking: SupporterRanking,
                                            moneyAmount: String?,
                                            channel: Channel) {
        if (activity.isFinishing) return
        // moneyAmount may be null and is handed to the fragment as is.
        CheerBottomSheetDialogFragment.newInstance(project, supporterRanking, moneyAmount, channel)
            .show(activity.supportFragmentManager, DIALOG_BOTTOM_SHEET_CHEER)
    }

    override fun showProgramDialog(activity: FragmentActivity, program: Program) {
        if (activity.isFinishing) return
        // Labels are built in SettingsVideoQuality.values() order through getQualityLabel, so
        // index i of the array names the i-th enum constant.
        val qualities = SettingsVideoQuality.values().map {
            activity.getQualityLabel(it)
        }.toTypedArray()
        FeaturePlayerSettingDialogFragment.newInstance(qualities, program)
            .show(activity.supportFragmentManager, DIALOG_TAG_VIEW_SETTING)
    }

    override fun showPlayerDialog(activity: FragmentActivity, playBackSpeed: PlaybackSpeed) {
        if (activity.isFinishing) return

        // The choices are the display-name resource ids of every PlaybackSpeed in values() order,
        // and the current speed's ordinal is passed as the selected index; for example, if
        // playBackSpeed is the third constant, index 2 is marked.
        FeatureChooserBottomSheetDialogFragment.newInstance(
            PlaybackSpeed.values().map { it.displayNameId } as ArrayList<Int>,
            playBackSpeed.ordinal
        ).show(activity.supportFragmentManager, DIALOG_PLAYER_BOTTOM_CHOOSER)
    }

    fun showCheerError(activity: FragmentActivity, cheerError: CheerEvent.AlreadyClosedBonus) {
        if (activity.isFinishing) return

        val title = activity.getString(R.string.cheer_confirmation_dialog_title)
        val message = activity.getString(R.string.cheer_confirmation_dialog_message)
        val positiveLabel = activity.getString(R.string.cheer_confirmation_dialog_positive)
        val negativeLabel = activity.getString(R.string.cheer_confirmation_dialog_negative)
        val bundle = Bundle()
        // The AlreadyClosedBonus event is stored as a Parcelable under "cheer_error" and given to
        // the builder along with the texts.
        bundle.putParcelable("cheer_error", cheerError)

        AlertDialogFragment.Builder(activity, title, message, positiveLabel, negativeLabel, false, bundle)
            .show(DIALOG_CHEER_CONFIRMATION)
    }

    fun showProjectAppealFollow(activity: FragmentActivity, channel: Channel, project: Project) {
        if (activity.isFinishing) return

        ProjectAppealFollowDialogFragment.newInstance(channel, project)
            .show(activity.supportFragmentManager, DIALOG_PROJECT_APPEAL_FOLLOW)
    }

    fun showCurrencyPurchase(activity: FragmentActivity, fromId: String) {
        if (activity.isFinishing) return

        CurrencyPurchaseBottomSheetDialogFragment.newInstance(fromId)
            .show(activity.supportFragmentManager, DIALOG_PURCHASE_CURRENCY)
    }

    fun showCurrencyNotEnough(activity: FragmentActivity) {
        if (activity.isFinishing) return

        val title = activity.getString(R.string.cheer_purchase_currency_dialog_title)
        val message = activity.getString(R.string.cheer_purchase_currency_dialog_message)
        val positiveLabel = activity.getString(R.string.cheer_purchase_currency_dialog_positive)
        val negativeLabel = activity.getString(R.string.cheer_purchase_currency_dialog_negative)
        // This uses the builder form without a Bundle, so only the four texts are passed for this
        // dialog.
        AlertDialogFragment.Builder(activity, title, message, positiveLabel, negativeLabel)
            .show(DIALOG_CURRENCY_NOT_ENOUGH)
    }

    fun showProfileConfirmDialog(activity: FragmentActivity) {
        if (activity.isFinishing) return
        // Returns when a fragment with this tag is already in the fragment manager, so repeated
        // calls do not stack a second confirmation; no other method here makes this check.
        if (activity.supportFragmentManager.findFragmentByTag(DIALOG_TAG_PROFILE_CONFIRM) != null) return

        val title = activity.getString(R.string.settings_profile_confirm_dialog_title)
        val message = activity.getString(R.string.settings_profile_confirm_dialog_message)
        val positiveLabel = activity.getString(R.string.settings_profile_confirm_dialog_positive_button)
        val negativeLabel = activity.getString(R.string.settings_profile_confirm_dialog_negative_button)
        AlertDialogFragment.Builder(activity, title, message, positiveLabel, negativeLabel)
            .show(DIALOG_TAG_PROFILE_CONFIRM)
    }

    fun showReview(activity: FragmentActivity) {
        if (activity.isFinishing) return

        // Both counters fall back to zero when the preference holds null.
        val playedProgramCount = activity.prefsReviewCurrentPlayedProgramCount().get() ?: 0
        val totalPlaySeconds = activity.prefsReviewCurrentTotalPlayingSeconds().get() ?: 0L
        // Seconds become whole minutes by integer division, e.g. 150 seconds gives 2 and 59
        // seconds gives 0.
        val condition = ReviewCondition(playedProgramCount, totalPlaySeconds / 60)

        ReviewDialogFragment.newInstance(condition)
            .show(activity.supportFragmentManager, DIALOG_REVIEW)

        // The same count and minutes are sent to both EventTracker and AnalyticsTracker right
        // after show(). show() commits the fragment transaction without waiting, so tracking does
        // not wait for the dialog to appear.
        EventTracker.trackAction(TrackActionType.SHOW_APP_REVIEW,
            params = mapOf(
                "view_movie_number" to condition.playedProgramCount,
                "view_movie_time" to condition.totalPlayingMinutes
            ))

        AnalyticsTracker.newEventBuilder()
            .setCategory("reviewApp")
            .setAction("show")
            .applyCountAndMinutes(condition.playedProgramCount, condition.totalPlayingMinutes)
            .sendEvent()
    }

    fun showTwitterLogout(activity: FragmentActivity) {
        if (activity.isFinishing) return

        val title = activity.getString(R.string.settings_twitter_logout_dialog_title)
        val message = activity.getString(R.string.settings_twitter_logout_dialog_message)
        val positiveLabel = activity.getString(R.string.settings_twitter_logout_dialog_positive_button)
        val negativeLabel = activity.getString(R.string.settings_twitter_logout_dialog_negative_button)
        AlertDialogFragment.Builder(activity, title, message, positiveLabel, negativeLabel)
            .show(DIALOG_TAG_TWITTER_LOGOUT)
    }

    fun showSocialLoginConfirm(activity: FragmentActivity) {
        if (activity.isFinishing) return

        val title = activity.getString(R.string.auth_login_confirmation_title)
        val message = activity.getString(R.string.auth_login_confirmation_body)
        val positiveLabel = activity.getString(R.string.auth_login_confirmation_positive_button)
        val negativeLabel = activity.getString(R.string.auth_login_confirmation_negative_button)
        AlertDialogFragment.Builder(activity, title, message, positiveLabel, negativeLabel)
            .show(DIALOG_TAG_SOCIAL_LOGIN_CONFIRMATION)
    }

    fun showVideoQualityChooser(activity: FragmentActivity, value: SettingsVideoQuality) {
        if (activity.isFinishing) return

        // The settings screen is tracked only once the finishing check has passed, and before the
        // dialog is built.
        AppTracking.trackVideoQualitySettingScreen()

        val resources = activity.resources
        val title = resources.getString(R.string.settings_video_quality_dialog_title)
        val items = SettingsVideoQuality.values().map {
            activity.getQualityLabel(it)
        }.toTypedArray()
        // Because items follow values() order, the current value's ordinal pre-selects its own
        // label.
        val position = value.ordinal
        val positiveLabel = resources.getString(R.string.settings_video_dialog_positive_button)
        val negativeLabel = resources.getString(R.string.settings_video_dialog_negative_button)
        SingleChoiceDialogFragment.Builder(activity, title, items, position, positiveLabel, negativeLabel)
            .show(DIALOG_VIDEO_QUALITY)
    }

    override fun showCommentDialog(activity: FragmentActivity, comment: Comment) {
        if (activity.isFinishing) return

        val resources = activity.resources
        // The comment text is shortened by ellipsizeToTitleWidth before it is formatted into the
        // title string.
        val title = resources.getString(R.string.player_comment_report_dialog_title, comment.comment.ellipsizeToTitleWidth(activity))
        val items = resources.getStringArray(R.array.player_comment_report_reasons)
        val positiveLabel = resources.getString(R.string.player_comment_report_dialog_positive_button)
        val negativeLabel = resources.getString(R.string.player_comment_report_dialog_negative_button)
        // A null position means no reason starts selected. The reported Comment is passed in a
        // Bundle under KEY_COMMENT together with the dialog.
        SingleChoiceDialogFragment.Builder(activity, title, items, null, positiveLabel, negativeLabel, Bundle().also {
            it.putParcelable(KEY_COMMENT, comment)
        }).show(DIALOG_REPORT_COMMENT)
    }
}
