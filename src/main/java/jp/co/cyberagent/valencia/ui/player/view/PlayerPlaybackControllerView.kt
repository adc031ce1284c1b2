package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent

/**
 * The double-tap seek controls over the video; PlayerPlaybackControllerViewInjector fills it.
 */
class PlayerPlaybackControllerView : PlaybackControllerView {
    override lateinit var playerAction: ProgramPlayerPresenter
    override lateinit var playerStore: PlayerBinding

    override fun bindSnsComponent(snsComponent: Action) {
        (snsComponent as PlayerComponent).attachPlaybackControllerView(this)
    }

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    @TargetApi(21)
    constructor(
            context: Context,
            attrs: AttributeSet,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)
}
