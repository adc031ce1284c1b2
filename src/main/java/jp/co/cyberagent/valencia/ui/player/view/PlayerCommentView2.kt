/*
 * Shows the portrait comment panel under the player: it inflates its own layout, then ties the
 * comment streams of the base view to screen orientation. Orientation changes arrive through the
 * bind call. One orientation state subscribes the streams, and any other resets the comments.
 * While subscribed, two combined streams drive the input hint and choose between the comment input
 * and a notice explaining why commenting is closed. Both are disposed with the resumed lifecycle.
 * Factory overrides tag each list item with a TopicActionType, and tapping another user's
 * non-broadcast comment opens a comment dialog.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheerAction
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.data.model.isAdPlaying
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.view.binder.CheerActionItem
import jp.co.cyberagent.valencia.ui.player.view.binder.CommentItem
import jp.co.cyberagent.valencia.ui.player.view.binder.EventRankingItem
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.isOne
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.shouldHideComments
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import kotterknife.bindView

abstract class PlayerCommentView2(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : PlayerCommentView(context, attrs, defStyleAttr) {

    protected abstract val playerStore: PlayerDependencies

    override val commentActionLatest: TextView by bindView(R.id.commentActionLatest)
    override val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    override val commentPreviewText: TextView by bindView(R.id.commentPreviewText)
    /**
     * Shown in place of commentPreviewText whenever commenting is unavailable, so only one of the
     * two is visible at a time.
     */
    private val noticeText: TextView by bindView(R.id.noticeText)

    init {
        // Attaching the inflated layout to this view lets the bindView delegates above find their
        // views inside it.
        LayoutInflater.from(context).inflate(R.layout.player_portrait_comment_view, this, true)
        setBackgroundColor(ContextCompat.getColor(context, R.color.primary_black))
    }

    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        super.bindPlayerProgramComponents(playerProgramComponents)
        // This subscription goes into the created-lifecycle set, so orientation keeps being
        // watched after the resumed subscriptions are disposed.
        mainStore.orientation().observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it.isOne()) {
                // An empty resumed set means no streams are attached yet, so a repeated
                // orientation emission cannot subscribe them twice.
                if (resumedLifecycleDisposables.size() == 0) {
                    subscribeStreams()
                }
            } else {
                resetComments()
            }
        }).addTo(createdLifecycleDisposables)
    }

    override fun subscribeStreams() {
        // Returning before super means not even the base view's streams are subscribed while
        // comments are hidden.
        if (context.shouldHideComments()) {
            return
        }

        super.subscribeStreams()

        playerProgramStore?.let {

            // combineLatest sets the hint only after all three sources have emitted, then again
            // whenever any of them changes.
            Flowables.combineLatest(
                    it.videoMetadataFlow,
                    userStore.commentWithUserName(),
                    userStore.currentUser().unwrapPresentFlowable()
            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ (metadata, isCommentShowUserEnabled, user) ->
                        commentPreviewText.hint = if (metadata.isAdPlaying) {
                            context.getString(R.string.player_comment_during_midroll)
                        } else if (isCommentShowUserEnabled && user.displayName != null) {
                            context.getString(R.string.player_comment_hint_with_user_name, user.displayName)
                        } else {
                            context.getString(R.string.player_comment_hint)
                        }
                    })
                    .addTo(resumedLifecycleDisposables)

            Flowables.combineLatest(
                    it.commentAvailability(),
                    it.programOptionalStream.unwrapPresentFlowable()
            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ (isCommentAvailability, program) ->
                        if (isCommentAvailability) {
                            commentPreviewText.show()
                            noticeText.makeInvisible()
                        } else {
                            // The checks run in order, so a program that is both comment-disabled
                            // and upcoming shows the disabled message. The archive message is the
                            // fallback when no flag is set.
                            noticeText.text = if (program.isDisabledComment) {
                                context.getString(R.string.player_comment_not_allow)
                            } else if (program.isUpcoming) {
                                context.getString(R.string.player_comment_not_allow_upcoming)
                            } else if (program.isUnpaid) {
                                context.getString(R.string.player_comment_not_allow_unavailable)
                            } else {
                                context.getString(R.string.player_comment_not_allow_archive)
                            }
                            commentPreviewText.makeInvisible()
                            noticeText.show()
                        }
                    })
                    .addTo(resumedLifecycleDisposables)
        }
    }

    /**
     * The TopicActionType passed here marks the item kind, and the other two factories below do
     * the same for rankings and comments.
     */
    override fun createCheerItem(cheerAction: CheerAction): CheerActionItem<TopicActionType> =
            CheerActionItem(
                    activity,
                    TopicActionType.CHEER_ACTION,
                    cheerAction
            )

    override fun createRankingItem(eventRanking: EventRanking, isHighlighted: Boolean): EventRankingItem<TopicActionType> =
            EventRankingItem(
                    activity,
                    TopicActionType.EVENT_RANKING_ACTION,
                    eventRanking,
                    isHighlighted
            )


    override fun createCommentItem(comment: Comment, channel: Channel, currentUserId: String?): CommentItem<TopicActionType> =
            CommentItem(
                    activity,
                    TopicActionType.COMMENT,
                    comment,
                    channel,
                    ::onClickLink,
                    {
                        // Taps on one's own comments and on broadcast comments do nothing. When
                        // currentUserId is null, every non-broadcast comment passes the first
                        // check.
                        if (comment.userId != currentUserId && !comment.isBroadcast()) {
                            // The click needs the hosting activity to be a FragmentActivity for
                            // this cast to succeed.
                            dialogAction.showCommentDialog(activity as FragmentActivity, comment)
                        }
                    })


    /**
     * Clearing here only scrolls back to the first position and leaves the adapter's items in
     * place.
     */
    override fun clearComments() = recyclerView.scrollToPosition(0)
}
