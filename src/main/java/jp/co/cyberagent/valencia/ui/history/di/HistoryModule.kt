/*
 * Builds the history feature's flux pieces by hand. First a FootPrintsStore is made from the app
 * module. Then an action creator, which also takes a repository, and an actions object are each
 * built from a store. Callers should make the store first and pass that one instance to both, so
 * they work against the same store.
 */
package jp.co.cyberagent.valencia.ui.history.di

import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsAction
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsActionCreator
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsStore

class HistoryModule {

    fun provideHistoryDispatcher(provider: AppModule): FootPrintsStore =
            FootPrintsStore(provider)

    fun provideHistoryStore(dispatcher: FootPrintsStore, footPrintsRepository: FootPrintRepository): FootPrintsActionCreator =
            FootPrintsActionCreator(dispatcher, footPrintsRepository)

    fun provideHistoryActions(dispatcher: FootPrintsStore): FootPrintsAction =
            FootPrintsAction(dispatcher)
}
