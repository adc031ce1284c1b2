/*
 * Connects the player's PlayerAction contract to the application module. State comes from the
 * module's playerSubjects, and programs are written into one of three module caches, chosen by
 * which method is called.
 */
package jp.co.cyberagent.valencia.ui.app.playerpresenter

import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerState

class ProgramPlayerPresenter(val appProvider: AppModule,
                             override val programRepository: ProgramRepository) :
        PlayerAction {

    val subjects = appProvider.playerSubjects

    override val playerState: PlayerState
        get() = subjects

    override val appComponent: AppComponent
        get() = appProvider

    /**
     * screenId is not used here; the cache key is program.id.
     */
    override fun addProgram(screenId: String, program: Program) {
        appProvider.programCache().put(program.id, program)
    }

    /**
     * Stores the list under screenId in onairCache.
     */
    override fun addPrograms(screenId: String, programs: MutableList<Program>) {
        appProvider.onairCache().put(screenId, programs)
    }

    /**
     * Writes to archiveCache rather than onairCache, under the same screenId key as addPrograms.
     */
    override fun replacePrograms(screenId: String, programs: MutableList<Program>) {
        appProvider.archiveCache().put(screenId, programs)
    }

}
