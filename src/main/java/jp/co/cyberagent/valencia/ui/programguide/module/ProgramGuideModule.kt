/*
 * Builds the program guide's flux pieces by hand. It creates one dispatcher from the app module,
 * then an action and a store that must receive that same dispatcher, so the action's cache writes
 * reach the store's queries.
 */
package jp.co.cyberagent.valencia.ui.programguide.module

import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideAction
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideDispatcher
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideStore

class ProgramGuideModule {

    fun provideProgramGuideDispatcher(provider: AppModule): ProgramGuideDispatcher {
        return ProgramGuideDispatcher(provider)
    }

    fun provideProgramGuideAction(
        dispatcher: ProgramGuideDispatcher,
        searchRepository: SearchRepository
    ): ProgramGuideAction {
        return ProgramGuideAction(dispatcher, searchRepository)
    }

    /**
     * The store only reads the cache through this dispatcher.
     */
    fun provideProgramGuideStore(dispatcher: ProgramGuideDispatcher): ProgramGuideStore {
        return ProgramGuideStore(dispatcher)
    }
}
