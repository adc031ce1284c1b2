package jp.co.cyberagent.valencia.ui.player

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import io.reactivex.disposables.CompositeDisposable
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.player.view.BaseRelativeLayout
import jp.co.cyberagent.valencia.ui.player.view.CommentInputView
import jp.co.cyberagent.valencia.ui.player.view.FollowAppealView
import jp.co.cyberagent.valencia.ui.player.view.PlayerMessageView2
import jp.co.cyberagent.valencia.ui.player.view.PlayerQuestionnaireView2
import jp.co.cyberagent.valencia.ui.player.view.PlayerSwipeController
import jp.co.cyberagent.valencia.ui.player.view.ProjectAnnounceView
import jp.co.cyberagent.valencia.ui.player.view.TopicCommentView
import jp.co.cyberagent.valencia.ui.player.view.UpcomingCountdownView
import jp.co.cyberagent.valencia.util.view.RankingPagerAdapter

abstract class PlayerLayout2(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : RelativeLayout(context, attributeSet, defStyleAttr) {
    protected var castView: BaseRelativeLayout? = null
    /**
     * This must be assigned before first use, or access throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var component: Action
    protected lateinit var playerBehavior: PlayerSwipeController
    protected lateinit var playerProgramComponents: PlayerController
    protected var playerProgramAction: PlayerPresenter? = null
    protected var playerProgramStore: PlayerViewModel? = null
    protected val viewPagerAdapter = RankingPagerAdapter(context)
    /**
     * Throws ClassCastException unless the view is created with an Activity context. A wrapped
     * context, such as a theme wrapper, fails here.
     */
    protected val activity = context as Activity
    protected var googleCastAutoPlay = true
    protected var retryWhenIdle = false
    /**
     * There is one composite per lifecycle scope, so each can be cleared at its own stage. They
     * are vars because a disposed CompositeDisposable disposes anything added later, so a fresh
     * one must replace it.
     */
    protected var activityCreatedLifecycleDisposables = CompositeDisposable()
    protected var activityStartedLifecycleDisposables = CompositeDisposable()
    protected var playerCreatedLifecycleDisposables = CompositeDisposable()
    protected var playerResumedLifecycleDisposables = CompositeDisposable()
    protected var reloadTimerSubscription = CompositeDisposable()
    // Status bar height in pixels, read from the platform dimension resource
    private val statusBarHeight by lazy {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is absent, so the height falls back to 0
        // instead of throwing.
        if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
    private val bottomBarHeight by lazy { resources.getDimensionPixelSize(R.dimen.bottom_bar_height) }
    private val aspectRatio by lazy {
        val ratio = TypedValue()
        // This resource holds a float rather than a dimension, so it is read raw through
        // TypedValue. Passing true resolves references to the final value.
        resources.getValue(R.dimen.aspect_ratio_player_view, ratio, true)
        ratio.float
    }
    private val glideRequests = GlideApp.with(context)
    private var playerView: CommentInputView? = null
    private var overlayView: ProjectAnnounceView? = null
    private var overlayControls: UpcomingCountdownView? = null
    private var playbackView: TopicCommentView? = null
    private var endCardView: PlayerQuestionnaireView2? = null
    private var timeBar: PlayerMessageView2? = null
    private var controlsView: FollowAppealView? = null

    /**
     * Views built in code get no attributes and default style 0.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    companion object
}
