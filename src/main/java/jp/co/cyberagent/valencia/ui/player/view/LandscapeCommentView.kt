/*
 * Shows the live comment list over the player in landscape. It inflates its own layout and builds
 * list items for comments, cheer actions and event rankings. The program store's landscape
 * visibility stream drives show and hide. show fades in and subscribes the comment streams when
 * none are active. hide resets the comments and fades out. Both report the new visibility to the
 * player action when asked to.
 */
package jp.co.cyberagent.valencia.ui.player.view

import kotterknife.bindView
import android.animation.Animator
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheerAction
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.view.binder.CheerActionItem
import jp.co.cyberagent.valencia.ui.player.view.binder.CommentItem
import jp.co.cyberagent.valencia.ui.player.view.binder.EventRankingItem
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.isGone
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.toGone
import jp.co.cyberagent.valencia.util.extensions.toVisible

abstract class LandscapeCommentView : PlayerCommentView, PlayerOverlay {

    /**
     * Subclasses supply the action that gets the VISIBLE or GONE report from show and hide when
     * dispatchAction is true.
     */
    protected abstract val playerAction: PlayerAction

    override val commentActionLatest: TextView by bindView(R.id.commentActionLatest)
    override val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    override val commentPreviewText: TextView by bindView(R.id.commentPreviewText)

    /**
     * Holds the current fade so that a later show or hide can cancel it before starting its own,
     * and an older fade does not run its end step over the new one.
     */
    private var fadeAnimator: Animator? = null

    init {
        // Inflates into this view with attachToRoot true, so the bindView fields resolve against
        // this layout when first read.
        LayoutInflater.from(context).inflate(R.layout.player_landscape_comment_view, this, true)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        super.bindPlayerProgramComponents(playerProgramComponents)
        // If playerProgramStore is null, neither stream subscribes. Both subscriptions last as
        // long as createdLifecycleDisposables.
        playerProgramStore?.let {
            it.commentAvailability()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { if (it) commentPreviewText.toVisible() else commentPreviewText.toGone() }
                    .addTo(createdLifecycleDisposables)
            it.landscapeCommentVisibility()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { if (it) show() else hide() }
                    .addTo(createdLifecycleDisposables)
        }
    }

    override fun subscribeStreams() {
        // A hidden view does not subscribe; show subscribes it later, once it becomes visible.
        if (isGone) return
        super.subscribeStreams()
    }

    override fun createCommentItem(comment: Comment, channel: Channel, currentUserId: String?)
            = CommentItem<TopicActionType>(
            activity, TopicActionType.COMMENT, comment, channel,
            this::onClickLink,
            {
                // The dialog opens only for another user's comment that is not a broadcast. When
                // currentUserId is null, every non-broadcast comment opens it. The activity is
                // cast to FragmentActivity here.
                if (comment.userId != currentUserId && !comment.isBroadcast()) {
                    dialogAction.showCommentDialog(activity as FragmentActivity, comment)
                }
            })

    override fun createCheerItem(cheerAction: CheerAction): CheerActionItem<TopicActionType>
            = CheerActionItem(activity, TopicActionType.CHEER_ACTION, cheerAction)

    override fun createRankingItem(eventRanking: EventRanking, showRank: Boolean)
            = EventRankingItem<TopicActionType>(
            activity, TopicActionType.EVENT_RANKING_ACTION, eventRanking, showRank)

    override fun show(animated: Boolean, dispatchAction: Boolean) {
        // Returns early when already visible, so a repeated true from the visibility stream does
        // nothing.
        if (isVisible) return
        if (fadeAnimator?.isRunning == true) {
            fadeAnimator?.cancel()
        }
        if (animated) {
            // The view turns visible as the 100 ms fade starts, but streams subscribe and the
            // action is dispatched only when it ends.
            fadeAnimator = alphaAnimator(0f, 1f)
                    .setDuration(100)
                    .addAnimatorListener(
                            onStart = {
                                this.toVisible()
                            },
                            onEnd = {
                                if (resumedLifecycleDisposables.size() == 0) subscribeStreams()
                                if (dispatchAction) playerAction.setVisibility(this, View.VISIBLE)
                            }).apply {
                        start()
                    }
        } else {
            this.toVisible()
            // Subscribes only when no resumed disposables exist, so showing twice never adds a
            // second set of subscriptions.
            if (resumedLifecycleDisposables.size() == 0) subscribeStreams()
            if (dispatchAction) playerAction.setVisibility(this, View.VISIBLE)
        }
    }

    override fun hide(animated: Boolean, dispatchAction: Boolean) {
        if (isGone) return
        if (fadeAnimator?.isRunning == true) {
            fadeAnimator?.cancel()
        }
        // Comments are reset only while streams are active.
        if (resumedLifecycleDisposables.size() > 0) {
            resetComments()
        }
        if (animated) {
            // The 300 ms fade keeps the view visible until it ends; only then is it set gone and
            // GONE dispatched.
            fadeAnimator = alphaAnimator(1f, 0f)
                    .setDuration(300)
                    .addAnimatorListener(
                            onEnd = {
                                this.toGone()
                                if (dispatchAction) playerAction.setVisibility(this, View.GONE)
                            }).apply {
                        start()
                    }
        } else {
            this.toGone()
            if (dispatchAction) playerAction.setVisibility(this, View.GONE)
        }
    }

    override fun clearComments() {
        // Past item 100, the streams are subscribed again instead of smooth-scrolling back through
        // that many items. Otherwise the list scrolls smoothly to the top.
        if (layoutManager.findFirstVisibleItemPosition() > 100) {
            subscribeStreams()
        } else {
            recyclerView.smoothScrollToPosition(0)
        }
    }
}
