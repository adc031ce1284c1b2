/*
 * Wires the search screen: one provide overload builds a SearchDispatcher from the app module, and
 * the other two build a presenter and an action from that dispatcher.
 */
package jp.co.cyberagent.valencia.ui.search.factory

import android.app.Application
import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction
import jp.co.cyberagent.valencia.ui.search.presenter.SearchDispatcher
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter

class SearchModule {
    fun provide(provider: AppModule): SearchDispatcher {
        return SearchDispatcher(provider)
    }

    /**
     * Pass the same dispatcher here and to the SearchAction overload so that both share its
     * processors.
     */
    fun provide(dispatcher: SearchDispatcher, searchRepository: SearchRepository): SearchPresenter {
        return SearchPresenter(dispatcher, searchRepository)
    }

    fun provide(dispatcher: SearchDispatcher, app: Application): SearchAction {
        return SearchAction(dispatcher, app)
    }
}
