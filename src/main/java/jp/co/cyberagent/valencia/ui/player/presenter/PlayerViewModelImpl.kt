/*
 * Answers the player screen's queries for a program id by passing each to a helper on the
 * dispatcher and adapting the stream it returns. The two list methods that return Observable only
 * add subscribeOn(Schedulers.io()). The four fetch methods convert to Flowable with LATEST
 * backpressure and set no scheduler. Each call builds a new stream, so nothing is cached between
 * subscribers. The dispatcher also goes to the DispatcherStateSource superclass.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import android.app.Application
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.model.AdRequest
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.comment.CommentSocket
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.util.Optional

class PlayerViewModelImpl(
    private val app: Application,
    override val provider: AppModule,
    override val dispatcher: PlayerStreamsImpl,
    override val programRepository: ProgramRepository,
    override val commentSource: CommentSocket
) : DispatcherStateSource(dispatcher),
    PlayerViewModel {

    /**
     * Read from the provider once, when this object is constructed.
     */
    override val programProcessor = provider.playerSubjects

    /**
     * Starts empty; no method in this class adds to it or clears it.
     */
    override val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Null until a caller assigns it; no method here sets it.
     */
    override var currentAd: AdRequest? = null

    /**
     * Subscription runs on the scheduler from Schedulers.io() rather than on the caller's thread.
     */
    override fun recommendPrograms(programId: String): io.reactivex.Observable<List<Program>> =
        dispatcher.cheerHelper.observeByScreen(programId).subscribeOn(Schedulers.io())

    /**
     * Subscribes on the io scheduler like recommendPrograms, but over the comment helper's
     * non-empty stream.
     */
    override fun upcomingPrograms(programId: String): io.reactivex.Observable<List<Program>> =
        dispatcher.commentHelper.observeNonEmptyByScreen(programId).subscribeOn(Schedulers.io())

    /**
     * LATEST keeps only the newest item while the subscriber lags, so intermediate Project updates
     * can be dropped; the same holds for the other fetch methods.
     */
    override fun fetchProject(
        programId: String,
        projectId: String
    ): Flowable<Project> =
        dispatcher.interactionHelper.observeProject(programId, projectId)
            .toFlowable(BackpressureStrategy.LATEST)

    override fun fetchProjects(programId: String): Flowable<Optional<Project>> =
        dispatcher.adHelper.observeLastProject(programId)
            .toFlowable(BackpressureStrategy.LATEST)

    override fun fetchEventRanking(programId: String): Flowable<Optional<EventRanking>> =
        dispatcher.timeHelper.observeLatest(programId)
            .toFlowable(BackpressureStrategy.LATEST)

    override fun fetchProgramList(programId: String): Flowable<List<Program>> =
        dispatcher.playerHelper.observeNonEmptyByScreen(programId)
            .toFlowable(BackpressureStrategy.LATEST)
}
