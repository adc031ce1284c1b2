/*
 * Builds the discover screen's objects by hand: a FeedSubjects from AppModule, then a presenter
 * and a controller on top of it. When both receive the same FeedSubjects, what the presenter
 * writes reaches the controller's streams.
 */
package jp.co.cyberagent.valencia.ui.discover.di

import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedController
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedPresenter
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedSubjects

class DiscoverModule {

    fun provideDispatcher(provider: AppModule): FeedSubjects = FeedSubjects(provider)

    fun provideFeedPresenter(
        dispatcher: FeedSubjects,
        programRepository: ProgramRepository
    ): FeedPresenter = FeedPresenter(
        dispatcher, programRepository
    )

    fun provideFeedController(
        dispatcher: FeedSubjects
    ): FeedController = FeedController(dispatcher)
}
