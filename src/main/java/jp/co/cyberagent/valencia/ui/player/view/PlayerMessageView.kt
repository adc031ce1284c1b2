/*
 * Supplies the player's message view by filling in the four dependencies that the
 * PlayerMessageView2 parent declares abstract, and by extending binding. Binding first registers
 * this view with the player component and then hands control to the parent binding.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent

/**
 * 番組画面に表示されるメッセージビュー
 */
class PlayerMessageView : PlayerMessageView2 {

    /**
     * Each shorter constructor delegates to the next one, with null attributes and then a default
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

    /**
     * Only this constructor passes a style resource to the parent, so it is limited to Lollipop
     * and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * These lateinit properties must be assigned before the parent touches them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var mainStore: MainOutputsImpl

    override lateinit var followingsAction: FollowAction

    override lateinit var playerAction: ProgramPlayerPresenter

    override lateinit var playerStore: PlayerBinding

    /**
     * The component must be a PlayerComponent or the cast throws ClassCastException. This view
     * registers itself with it before the inherited binding runs.
     */
    override fun bindSnsComponent(component: Action) {
        (component as PlayerComponent).attachMessageView(this)
        super.bindSnsComponent(component)
    }
}
