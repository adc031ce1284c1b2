package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent

/**
 * The topic comment overlay as the player inflates it (stubTopicView); PlayerTopicViewMembersInjector fills it.
 */
class PlayerTopicView : TopicCommentView {
    override lateinit var deepLinkAction: AppDeepLinkerImpl
    override lateinit var playerAction: ProgramPlayerPresenter
    override lateinit var playerStore: PlayerBinding

    override fun bindSnsComponent(component: Action) {
        (component as PlayerComponent).attachTopicView(this)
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
