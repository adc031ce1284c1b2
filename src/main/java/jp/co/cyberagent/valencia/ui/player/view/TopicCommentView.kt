/*
 * Shows a topic comment over the player, with a link button that opens the comment's link through
 * the deep linker and a close button that resumes playback and fades the overlay out.
 * bindPlayerProgramComponents takes the controller's view model and presenter and subscribes to
 * comment updates and link clicks. All subscriptions sit in one CompositeDisposable, which is
 * cleared on detach, on dispose and on each rebind. Text updates and link clicks are handled on
 * the main thread. Visibility goes through show and hide, which can fade and can report the new
 * visibility to playerAction.
 */
package jp.co.cyberagent.valencia.ui.player.view

import kotterknife.bindView
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.TopicComment
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinker
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

abstract class TopicCommentView : RelativeLayout, PlayerOverlay {

    /**
     * View model from the last bound controller; it stays null until the first bind and supplies
     * the topic comment stream.
     */
    var playerProgramStore: PlayerViewModel? = null

    /**
     * Presenter from the last bound controller; calls on it are skipped while it is null.
     */
    var playerProgramAction: PlayerPresenter? = null

    /**
     * Supplied by subclasses: the deep linker opens comment links, playerStore provides program
     * loads and playerAction receives visibility reports.
     */
    abstract val deepLinkAction: AppDeepLinker
    abstract val playerStore: PlayerDependencies
    abstract val playerAction: PlayerAction

    private val commentText by bindView<TextView>(R.id.commentText)
    private val linkButton by bindView<ImageView>(R.id.linkButton)
    private val closeButton by bindView<ImageView>(R.id.closeButton)
    private val border by bindView<View>(R.id.border)

    private val disposables = CompositeDisposable()

    /**
     * Pairs the program and comment current at a link click and drops the click's Unit.
     */
    private class ProgramCommentCombiner : Function3<Unit, Program, TopicComment, Pair<Program, TopicComment>> {
        override fun apply(unit: Unit, program: Program, comment: TopicComment) = program to comment
    }

    /**
     * Inflates the layout into this view, fills the parent's width and starts hidden; the
     * four-argument constructor repeats the same steps.
     */
    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.player_topic_view, this, true)
        layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundResource(R.drawable.bg_player_overlay)

        // 閉じるボタン押したら終了
        closeButton.setOnClickListener {
            // Playback resumes before the fade-out, and this hide does not report visibility to
            // playerAction.
            playerProgramAction?.notifyPlaybackStart()
            hide(true, false)
        }
        // Hidden at once without notifying, so the overlay appears only after an explicit show.
        hide(false, false)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.player_topic_view, this, true)
        layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundResource(R.drawable.bg_player_overlay)

        // 閉じるボタン押したら終了
        closeButton.setOnClickListener {
            playerProgramAction?.notifyPlaybackStart()
            hide(true, false)
        }
        hide(false, false)
    }

    override fun onDetachedFromWindow() {
        // Cleared, not disposed, so a rebind after a later attach gets updates.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Old subscriptions are cleared before new ones are made, so binding twice does not stack
     * them. If playerStatus is null, the earlier subscriptions stay active.
     */
    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        playerProgramAction = playerProgramComponents.playerModel
        playerProgramStore = playerProgramComponents.playerStatus
        playerProgramStore?.also { playerStore ->
            disposables.clear()

            playerStore.topicCommentFlow
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // An empty value leaves the previous text and link state in place.
                        val comment = it.getOrNull() ?: return@subscribe
                        commentText.text = comment.comment

                        // The border is shown and hidden together with the link button.
                        if (comment.link != null) {
                            linkButton.show()
                            border.show()
                        } else {
                            linkButton.hide()
                            border.hide()
                        }
                    }
                    .addTo(disposables)

            // Inside this block playerStore names the view model, so the qualified reference is
            // needed to reach the subclass's playerStore for program loads. A click is dropped
            // until both other streams have emitted, and LATEST keeps only the newest pending
            // click.
            RxView.clicks(linkButton)
                    .map { Unit }
                    .toFlowable(BackpressureStrategy.LATEST)
                    .withLatestFrom(
                            this@TopicCommentView.playerStore.programLoads().unwrapPresentFlowable(),
                            playerStore.topicCommentFlow.unwrapPresentFlowable(),
                            ProgramCommentCombiner()
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val (program, comment) = it
                        // A comment without a link makes the click do nothing; the program goes to
                        // the deep link only when it is playable, otherwise null is passed.
                        comment.link?.let { url ->
                            deepLinkAction.appDeepLink(context, url, true, if (program.isPlayable) program else null)
                        }
                    }
                    .addTo(disposables)
        }
    }

    /**
     * Resumes playback and clears subscriptions. The view can be bound again afterwards.
     */
    override fun disposeCreatedLifecycle() {
        playerProgramAction?.notifyPlaybackStart()
        disposables.clear()
    }

    /**
     * No-op here; this view subscribes in bindPlayerProgramComponents.
     */
    override fun subscribeStreams() {

    }

    /**
     * No-op for this overlay.
     */
    override fun resetComments() {

    }

    /**
     * Fades in over 300 ms; the view becomes visible and is reported at the start of the fade, so
     * the fade can be seen.
     */
    override fun show(animate: Boolean, notifyAction: Boolean) {
        if (animate) {
            alphaAnimator(0.0f, 1.0f)
                    .setDuration(300)
                    .addAnimatorListener(
                            onStart = {
                                (this as View).show()
                                if (notifyAction)
                                    playerAction.setViewVisibility(this@TopicCommentView, View.VISIBLE)
                            }
                    )
                    .start()
        } else {
            (this as View).show()
            if (notifyAction)
                playerAction.setViewVisibility(this, View.VISIBLE)
        }
    }

    override fun hide(animate: Boolean, notifyAction: Boolean) {
        if (animate) {
            // Fades out over 100 ms and reports GONE only after the fade ends. Alpha is put back
            // to 1 after hiding, so a later show without animation is not left transparent.
            alphaAnimator(1.0f, 0.0f)
                    .setDuration(100)
                    .addAnimatorListener(
                            onEnd = {
                                (this as View).hide()
                                alpha = 1.0f
                                if (notifyAction)
                                    playerAction.setViewVisibility(this, View.GONE)
                            }
                    )
                    .start()
        } else {
            (this as View).hide()
            if (notifyAction)
                playerAction.setViewVisibility(this, View.GONE)
        }
    }
}
