/*
 * Player-screen form of FollowAppealView: it holds the player and following dependencies and, when
 * bound, registers with the player component before FollowAppealView does its own binding.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent

class PlayerFollowAppealView : FollowAppealView {
    override lateinit var playerAction: ProgramPlayerPresenter
    override lateinit var followingsStore: FollowingStore
    override lateinit var followingsAction: FollowAction

    /**
     * Attaches to the PlayerComponent first and then hands over to the parent binding. The cast
     * throws ClassCastException if the component is not a PlayerComponent.
     */
    override fun bindSnsComponent(component: Action) {
        (component as PlayerComponent).attachFollowAppealView(this)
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
