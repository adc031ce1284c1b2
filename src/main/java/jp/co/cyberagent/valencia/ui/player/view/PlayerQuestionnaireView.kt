package jp.co.cyberagent.valencia.ui.player.view

import android.content.Context
import android.util.AttributeSet
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent

/**
 * The questionnaire overlay as the player inflates it; PlayerQuestionnaireViewMembersInjector fills it.
 */
class PlayerQuestionnaireView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerQuestionnaireView2(context, attrs, defStyleAttr) {
    lateinit var followingsAction: FollowAction
    override lateinit var playerAction: ProgramPlayerPresenter
    override lateinit var playerStore: PlayerBinding

    override fun bindSnsComponent(snsComponent: Action) {
        (snsComponent as PlayerComponent).attachQuestionnaireView(this)
        super.bindSnsComponent(snsComponent)
    }
}
