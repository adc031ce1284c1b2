/*
 * Builds both in-feed presenters around one shared InfeedStore. provider, programRepository and
 * programStatusClient must be assigned before initialize reads them, and both presenters stay null
 * until it runs.
 */
package jp.co.cyberagent.valencia.ui.infeed.di

import android.content.Context
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController

class InfeedPresenterFactory {

    lateinit var provider: AppModule
    lateinit var programRepository: ProgramRepository
    lateinit var programStatusClient: ProgramStatsClient
    lateinit var systemStore: VideoQualityController

    var presenter: InfeedPlayerPresenter? = null
        get
        private set

    var eventPresenter: InfeedPlaybackPresenter? = null
        get
        private set

    /**
     * Each call makes a new store and replaces both presenters, so earlier presenters share no
     * state with the new pair.
     */
    fun initialize(context: Context) {
        val dispatcher = InfeedStore(provider)
        presenter = InfeedPlayerPresenter(dispatcher, context, programRepository, programStatusClient)
        eventPresenter = InfeedPlaybackPresenter(dispatcher)
    }
}
