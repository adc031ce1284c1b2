/*
 * Builds the home screen's dispatcher, presenter and view model by hand. The presenter writes its
 * results into the HomeDispatcher it is given and the view model reads from the one it is given,
 * so both must receive the same instance for loaded data to reach the view.
 */
package jp.co.cyberagent.valencia.ui.home.di

import jp.co.cyberagent.valencia.data.mapper.PickupRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.TagRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.home.presenter.HomeDispatcher
import jp.co.cyberagent.valencia.ui.home.presenter.HomePresenter
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel

class HomeModule {

    fun provideHomeDispatcher(provider: AppModule) = HomeDispatcher(provider)

    fun provideHomePresenter(dispatcher: HomeDispatcher,
      programRepository: ProgramRepository,
      tagRepository: TagRepository,
      pickupRepository: PickupRepository) = HomePresenter(dispatcher,
      programRepository,
      tagRepository,
      pickupRepository)

    fun provideHomeViewModel(dispatcher: HomeDispatcher) = HomeViewModel(dispatcher)
}
