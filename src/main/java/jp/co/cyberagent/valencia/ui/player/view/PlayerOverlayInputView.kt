/*
 * Drives the comment input overlay shown above the player, mainly the optional posting of a
 * comment as a tweet. Calling bindPlayerProgramComponents wires tutorial visibility, the tweet
 * toggle's colour and click handling, confirmation-dialog results and the tutorial buttons. It
 * reads the Twitter session and the tweet preference from snsStore, and it writes login state
 * through snsAction. Subscriptions are split between the inherited created-lifecycle and
 * resumed-lifecycle disposable groups. All lateinit dependencies, dialogStore included, must be
 * set before binding runs.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.jakewharton.rxbinding2.view.clicks
import com.twitter.sdk.android.core.TwitterSession
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Flowables
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.prefs.getCommentUserName
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterLoginActivity
import jp.co.cyberagent.valencia.ui.dialog.CommentWithTweetDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.event.CommentWithTweetDialogEvent
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent
import jp.co.cyberagent.valencia.ui.settings.profile.SettingsProfileActivity
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.checkedChanges
import kotlin.Pair

/**
 * 番組上部で入力時に表示されるコメント入力ビュー
 */
class PlayerOverlayInputView : CommentInputView {

    /**
     * The shorter constructors fall through to the three-argument one, with null attributes and a
     * style attribute of 0.
     */
    constructor(
        context: Context
    ) : this(context, null)

    constructor(
        context: Context, attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override lateinit var mainStore: MainOutputsImpl

    override lateinit var playerStore: PlayerBinding

    override lateinit var playerAction: ProgramPlayerPresenter

    override lateinit var userStore: AccountStreams

    override lateinit var snsAction: SnsFollowActions

    override lateinit var snsStore: SnsStatusSource

    /**
     * Unlike the other dependencies this one is not an override, so nothing in the parent requires
     * it. It must still be set before bindPlayerProgramComponents reads its comment events.
     */
    lateinit var dialogStore: ReviewDialogHandler

    /**
     * This only registers the view with the PlayerComponent. The component must be a PlayerComponent or
     * the cast throws.
     */
    override fun bindSnsComponent(component: Action) {
        (component as PlayerComponent).attachOverlayInputView(this)
    }

    /**
     * The parent binding runs first, so anything it sets up exists before the extra subscriptions
     * below are added.
     */
    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        super.bindPlayerProgramComponents(playerProgramComponents)

        // A true value means the Twitter tutorial was already seen, so it is hidden. This
        // subscription lives in the created-lifecycle group rather than the resumed one.
        playerStore.showedTwitterTutorial()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    twitterTutorialView.hide()
                } else {
                    twitterTutorialView.show()
                }
            }.apply {
                playerCreatedLifecycleDisposables.add(this)
            }

        playerStore.prefsUserNameTutorial()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    userNameTutorialLayout.hide()
                } else {
                    userNameTutorialLayout.show()
                }
            }.apply {
                playerCreatedLifecycleDisposables.add(this)
            }

        // The icon tint tracks the toggle: checked uses the twitter colour and unchecked uses the
        // secondary gray.
        withTweetButton.checkedChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                withTweetButton.setIconColor(
                    ContextCompat.getColor(
                        context,
                        if (it) R.color.twitter
                        else R.color.text_secondary_gray
                    )
                )
            }.apply {
                playerResumedLifecycleDisposables.add(this)
            }

        // Without a Twitter session, tapping the button asks for confirmation before logging in
        withTweetButton.clicks()
            .toFlowable(BackpressureStrategy.DROP)
            .withLatestFrom(snsStore.twitterSession(), BiFunction<Unit, Optional<TwitterSession>, Optional<TwitterSession>>
            { _, optionalSession ->
                return@BiFunction optionalSession
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // There are three outcomes. When the button is checked, login state is saved as
                // false. When it is unchecked and a session exists, login state is saved as true.
                // When there is no session, the confirmation dialog opens under the tag that the
                // dialog stream filters for. Clicks arriving before twitterSession has emitted are
                // discarded by withLatestFrom.
                if (withTweetButton.isChecked) {
                    snsAction.saveLoginState(false)
                } else {
                    if (it.isPresent) {
                        snsAction.saveLoginState(true)
                    } else {
                        CommentWithTweetDialogFragment.newInstance()
                            .show(
                                (context as FragmentActivity).supportFragmentManager,
                                "dialog_tag_comment_with_tweet"
                            )
                    }
                }
            }.apply {
                playerResumedLifecycleDisposables.add(this)
            }

        // Only a positive answer from the tweet-confirmation dialog gets through. It is paired
        // with the latest session, so the login screen opens only when no session exists, and it
        // carries the dialog's choice about following the official account.
        dialogStore.commentEvents
            .filter { event ->
                event.isPositive && event.tag == "dialog_tag_comment_with_tweet"
            }
            .withLatestFrom(snsStore.twitterSession(), BiFunction<CommentWithTweetDialogEvent, Optional<TwitterSession>, Pair<CommentWithTweetDialogEvent, Optional<TwitterSession>>>
            { eventData, session ->
                return@BiFunction Pair(eventData, session)
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (event, session) ->
                twitterTutorialView.hide()
                snsAction.saveLoginState(true)
                if (!session.isPresent) {
                    context.startActivity(
                        TwitterLoginActivity.createIntent(context, event.isFollowOfficialAccount)
                    )
                }
            }.apply {
                playerResumedLifecycleDisposables.add(this)
            }

        // The context is cast to Activity, so this throws if the view is hosted elsewhere.
        userNameTutorialButton.setOnClickListener {
            (context as Activity).startActivity(SettingsProfileActivity.createIntent(context as Activity))
        }

        // Closing the tutorial writes true to the comment user name preference.
        userNameTutorialClose.setOnClickListener {
            context.getCommentUserName()
                .set(true)
        }
    }

    /**
     * combineLatest waits until both streams have emitted. The toggle is checked only when
     * tweeting is enabled and a session exists. For example, if tweeting is enabled but there is
     * no session, the toggle shows unchecked.
     */
    override fun subscribeStreams() {
        Flowables.combineLatest(
            snsStore.isCommentWithTweet(),
            snsStore.twitterSession())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{ (isLogin: Boolean, session: Optional<TwitterSession>) ->
                withTweetButton.isChecked = isLogin && session.isPresent
            }.apply {
                playerResumedLifecycleDisposables.add(this)
            }
    }

    companion object
}
