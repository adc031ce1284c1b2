/*
 * Builds the background player's two presenters around one view model, using dependencies set by
 * field injection. initialize must run after injection, because a lateinit field read earlier
 * throws UninitializedPropertyAccessException. store and receiver stay null until then, and each
 * initialize call replaces both with new instances sharing a fresh view model.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer

import android.app.Application
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient
import jp.co.cyberagent.valencia.ui.app.AppModule as AppInjector
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.BackgroundPlayerPresenter
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.BackgroundPlayerStatePresenter
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.BackgroundPlayerViewModel
import javax.inject.Inject

class BackgroundPlayerModule {

    @Inject
    lateinit var provider: AppInjector

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var programRepository: ProgramRepository

    @Inject
    lateinit var programStatusClient: ProgramStatsClient

    var store: BackgroundPlayerPresenter? = null
        private set

    var receiver: BackgroundPlayerStatePresenter? = null
        private set

    fun initialize() {
        val viewModel =
                BackgroundPlayerViewModel(provider)
        // Both presenters are given the same viewModel instance.
        store = BackgroundPlayerPresenter(viewModel,
                application, programRepository, programStatusClient)
        receiver = BackgroundPlayerStatePresenter(viewModel)
    }
}
