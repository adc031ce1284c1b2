/*
 * Player-screen form of ProjectAnnounceView: it holds its dependencies, registers with the player
 * component when bound, and opens a project or an event by posting a fragment change through
 * mainAction. Both show methods depend on mainAction having been assigned first.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.content.Context
import android.util.AttributeSet
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.event.EventFragment
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent
import jp.co.cyberagent.valencia.ui.project.ProjectFragment

class PlayerAnnounceProjectView : ProjectAnnounceView {
    override lateinit var playerAction: ProgramPlayerPresenter
    override lateinit var cheerStore: CheerErrorMapper
    override lateinit var dialogAction: DialogLauncherImpl
    override lateinit var mainAction: MainActionsImpl

    /**
     * Casts without a check, so a component of any other Action type throws ClassCastException. It
     * does not call super.
     */
    override fun bindSnsComponent(component: Action) {
        (component as PlayerComponent).attachAnnounceProjectView(this)
    }

    /**
     * Builds a ProjectFragment for the project and hands it to mainAction. Reading mainAction
     * before it is assigned throws, because it is lateinit.
     */
    override fun showProject(project: Project) {
        mainAction.postChangeFragment(ProjectFragment.newInstance(project))
    }

    /**
     * Same path as showProject, but it builds an EventFragment instead.
     */
    override fun showEvent(event: Event) {
        mainAction.postChangeFragment(EventFragment.newInstance(event))
    }

    /**
     * Only the constructors of up to three arguments exist here, and there is no defStyleRes form.
     */
    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)
}
