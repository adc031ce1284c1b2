/*
 * Player-screen form of LandscapeCommentView: it holds the dependencies that LandscapeCommentView
 * declares, supplies three child views found by id, and registers with the player component before
 * the parent binding runs. The child views are looked up only when first read, so they are
 * reachable only once this view's layout holds those ids.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent
import kotterknife.bindView

class PlayerLandscapeCommentView : LandscapeCommentView {
    /**
     * All nine dependencies are lateinit, so reading any of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var playerAction: ProgramPlayerPresenter
    override lateinit var userStore: AccountStreams
    override lateinit var deepLinkAction: AppDeepLinkerImpl
    override lateinit var mainStore: MainOutputsImpl
    override lateinit var snsStore: SnsStatusSource
    override lateinit var snsAction: SnsFollowActions
    override lateinit var googleCastStore: CastStatusPresenter
    override lateinit var systemStore: VideoQualityController
    override lateinit var dialogAction: DialogLauncherImpl

    /**
     * Each child view comes from bindView with an id from R.id. The delegate is
     * kept in a private field, and the overriding val reads through it.
     */
    private val commentActionLatestProperty = bindView<TextView>(R.id.commentActionLatest)
    /**
     * The delegate finds the view on first access rather than at construction, so reading this
     * before the children exist fails.
     */
    override val commentActionLatest: TextView by commentActionLatestProperty

    private val recyclerViewProperty = bindView<RecyclerView>(R.id.recyclerView)
    /**
     * R.id.recyclerView must be in this view's own hierarchy, because the lookup searches this
     * view's children.
     */
    override val recyclerView: RecyclerView by recyclerViewProperty

    private val commentPreviewTextProperty = bindView<TextView>(R.id.commentPreviewText)
    override val commentPreviewText: TextView by commentPreviewTextProperty

    /**
     * The order matters: it attaches to the PlayerComponent first, then runs the parent binding.
     * The cast throws ClassCastException for any other Action.
     */
    override fun bindSnsComponent(component: Action) {
        (component as PlayerComponent).attachLandscapeCommentView(this)
        super.bindSnsComponent(component)
    }

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    /**
     * Forwards defStyleRes as well, and is marked for API 21, the level where the View constructor
     * with that parameter exists.
     */
    @TargetApi(21)
    constructor(
            context: Context,
            attrs: AttributeSet,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)
}
