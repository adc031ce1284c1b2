/*
 * Player-screen form of AdVideoView: it holds the dependencies that AdVideoView declares and
 * registers itself with the player component when bound.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent

class PlayerAdVideoView : AdVideoView {
    /**
     * All four dependencies are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var playerAction: ProgramPlayerPresenter
    override lateinit var playerStore: PlayerBinding
    override lateinit var userStore: AccountStreams
    override lateinit var systemStore: VideoQualityController

    /**
     * The cast is unconditional, so an Action that is not a PlayerComponent throws
     * ClassCastException. Unlike the follow and comment views, this does not call super.
     */
    override fun bindSnsComponent(component: Action) {
        (component as PlayerComponent).attachAdVideoView(this)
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
