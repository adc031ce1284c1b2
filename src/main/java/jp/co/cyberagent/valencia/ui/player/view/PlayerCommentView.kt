/*
 * Keeps a comment list in step with the player. bindPlayerProgramComponents takes the player's
 * presenter and view model, and subscribeStreams, which does nothing until they are bound,
 * observes the view model's streams on the main thread. resetComments empties the list and cancels
 * those subscriptions, and disposeCreatedLifecycle also drops the bound components. The items list
 * mirrors what the adapter shows, and every change rewrites the adapter's whole content section
 * from it. Subclasses supply the views and injected actions and decide how each comment, cheer
 * action and ranking entry is drawn.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.withLatestFrom
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheerAction
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter

/**
 * The comment list of the player, portrait (PlayerCommentView2) and landscape (LandscapeCommentView):
 * the bound program's comments, cheer actions and event rankings, newest on top. While the list is
 * scrolled away from the top, new entries show commentActionLatest, which brings the list back.
 */
abstract class PlayerCommentView : RelativeLayout, PlayerOverlay {

    abstract val commentActionLatest: TextView
    abstract val recyclerView: RecyclerView
    abstract val commentPreviewText: TextView

    abstract val dialogAction: DialogLauncherImpl
    abstract val userStore: AccountStreams
    abstract val googleCastStore: CastStatusPresenter
    abstract val snsAction: SnsFollowActions
    abstract val snsStore: SnsStatusSource
    abstract val deepLinkAction: AppDeepLinkerImpl
    abstract val mainStore: MainOutputsImpl
    abstract val systemStore: VideoQualityController

    protected val activity: Activity
        get() = context as Activity

    protected var playerProgramAction: PlayerPresenter? = null
    protected var playerProgramStore: PlayerViewModel? = null
    protected var snsComponent: Action? = null

    /** Lives from bindPlayerProgramComponents to disposeCreatedLifecycle. */
    val createdLifecycleDisposables = CompositeDisposable()

    /** Lives from subscribeStreams to resetComments; empty while the list is not running. */
    val resumedLifecycleDisposables = CompositeDisposable()

    /**
     * Lazy, so it is created on first use with the view's context; addOnTop reads its first
     * visible position.
     */
    protected val layoutManager by lazy { LinearLayoutManager(context) }
    protected val adapter = RecyclerBinderAdapter<ContentType, TopicActionType>()

    /**
     * The binders in display order, newest at index 0. Each update replaces the adapter's whole
     * section with this list.
     */
    private val items = ArrayList<RecyclerBinder<TopicActionType>>()
    /**
     * Rank of the last ranking event since resetComments. Null means none yet, so the next event
     * is only recorded.
     */
    private var lastRank: Int? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    abstract fun createCommentItem(comment: Comment, channel: Channel, currentUserId: String?): RecyclerBinder<TopicActionType>

    abstract fun createCheerItem(cheerAction: CheerAction): RecyclerBinder<TopicActionType>

    abstract fun createRankingItem(eventRanking: EventRanking, showRank: Boolean): RecyclerBinder<TopicActionType>

    /** Brings the list back to the newest entry. */
    abstract fun clearComments()

    /** A link in a broadcast comment opens in the app. */
    fun onClickLink(url: String) {
        deepLinkAction.appDeepLink(context, url, true, null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setUpList()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setUpList()
    }

    private fun setUpList() {
        // Both onFinishInflate and onAttachedToWindow call this. Once the adapter is set, later
        // calls return here, so the layout manager and click listeners are set only once.
        if (recyclerView.adapter === adapter) return
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        commentActionLatest.hide()
        commentActionLatest.setOnClickListener {
            commentActionLatest.hide()
            clearComments()
        }
        commentPreviewText.setOnClickListener {
            playerProgramAction?.showComment(commentPreviewText.text.toString())
        }
    }

    override fun bindSnsComponent(snsComponent: Action) {
        this.snsComponent = snsComponent
    }

    override fun bindPlayerProgramComponents(controller: PlayerController) {
        // Rebinding first cancels whatever was tied to the previously bound components.
        createdLifecycleDisposables.clear()
        playerProgramAction = controller.playerModel
        playerProgramStore = controller.playerStatus
    }

    /**
     * Starts the list over: the comments loaded for the program replace the list, then each new comment,
     * cheer action and ranking change goes on top.
     */
    override fun subscribeStreams() {
        // Without bound components this returns before resetComments, so the list keeps its
        // content.
        val store = playerProgramStore ?: return
        // Clearing first cancels earlier subscriptions, so a second call to subscribeStreams does
        // not add each entry twice.
        resetComments()
        // With no signed-in user the id is empty, and the subscribers below hand createCommentItem
        // null instead.
        val currentUserId = userStore.currentUser().map { it.getOrNull()?.id ?: "" }
        // withLatestFrom drops any comment batch that arrives before both the channel and the user
        // id have emitted. Each batch that passes replaces the whole list, including entries that
        // were added on top before it.
        store.commentsWithSourceStream
                .withLatestFrom(store.channelStream, currentUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (comments, channel, userId) ->
                    items.clear()
                    comments.first.mapTo(items) { createCommentItem(it, channel, userId.ifEmpty { null }) }
                    adapter.replaceAll(ContentType.CONTENT, items)
                }
                .addTo(resumedLifecycleDisposables)
        // Single new comments join the same channel and user id and go on top; they are dropped in
        // the same way until both have emitted.
        store.commentStream
                .withLatestFrom(store.channelStream, currentUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (comment, channel, userId) ->
                    addOnTop(createCommentItem(comment, channel, userId.ifEmpty { null }))
                }
                .addTo(resumedLifecycleDisposables)
        store.cheerActionStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { addOnTop(createCheerItem(it)) }
                .addTo(resumedLifecycleDisposables)
        // The draft typed in the comment input stays in the preview; a tap reopens the input with it.
        store.typingComment()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { commentPreviewText.text = it }
                .addTo(resumedLifecycleDisposables)
        // Worked case: ranks 5 then 3 add one entry with showRank true, since 3 < 5; ranks 3 then
        // 3 add nothing; the first ranking after a reset only sets lastRank.
        store.dispatcher.eventRanking
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // An empty ranking is skipped and leaves lastRank as it was.
                    val ranking = it.getOrNull() ?: return@subscribe
                    val previous = lastRank
                    lastRank = ranking.rank
                    // Only a change of rank is news; the arrow points up when the channel climbed.
                    if (previous != null && previous != ranking.rank) {
                        addOnTop(createRankingItem(ranking, ranking.rank < previous))
                    }
                }
                .addTo(resumedLifecycleDisposables)
    }

    private fun addOnTop(item: RecyclerBinder<TopicActionType>) {
        // Read before inserting. A list at its first entry, or an empty list (position -1),
        // scrolls to the new entry; otherwise the list is not scrolled and commentActionLatest is
        // shown instead.
        val atTop = layoutManager.findFirstVisibleItemPosition() <= 0
        items.add(0, item)
        adapter.replaceAll(ContentType.CONTENT, items)
        if (atTop) recyclerView.scrollToPosition(0) else commentActionLatest.show()
    }

    override fun resetComments() {
        // Subscriptions are cleared first, then lastRank returns to null, so the first ranking
        // afterwards is not shown as a change.
        resumedLifecycleDisposables.clear()
        lastRank = null
        items.clear()
        adapter.clear()
        commentActionLatest.hide()
    }

    override fun disposeCreatedLifecycle() {
        // Ends both lifetimes; after this, subscribeStreams returns without subscribing until
        // components are bound again.
        resetComments()
        createdLifecycleDisposables.clear()
        playerProgramAction = null
        playerProgramStore = null
    }

    /**
     * The flags are not used; the list simply becomes visible.
     */
    override fun show(shouldShowWithoutDelay: Boolean, shouldChangeHideState: Boolean) {
        visibility = VISIBLE
    }

    /**
     * Likewise ignores the flags and hides at once, taking no layout space while GONE.
     */
    override fun hide(shouldHideWithoutAnimation: Boolean, shouldChangeHideState: Boolean) {
        visibility = GONE
    }
}
