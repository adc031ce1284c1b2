/*
 * Constructs the category screen's dispatcher, presenter and action creator. The presenter and the
 * action creator each take a CategoryDispatcher, so passing both the one from createDispatcher
 * makes them share its tables and processor.
 */
package jp.co.cyberagent.valencia.ui.category.factory

import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryDispatcher
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator

internal class CategoryFactory {

    fun createDispatcher(appComponent: AppModule) = CategoryDispatcher(appComponent)

    fun createPresenter(
            dispatcher: CategoryDispatcher,
            searchRepository: SearchRepository,
            channelRepository: ChannelRepository
    ) = CategoryPresenter(dispatcher, searchRepository, channelRepository)

    /**
     * The action creator receives only the dispatcher and no repositories.
     */
    fun createHandler(dispatcher: CategoryDispatcher) = CategoryProgramActionCreator(dispatcher)
}
