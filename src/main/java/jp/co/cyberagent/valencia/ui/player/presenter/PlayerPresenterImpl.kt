/*
 * Connects one ExoPlayer manager and a set of repositories to the player screen's streams and
 * tables. At construction it registers player listeners that push load errors, metadata, errors,
 * state, speed, track and size changes onto the PlayerStreams subjects; each move into the ready
 * state also publishes duration and position and starts the playback timer. The program, project,
 * ranking and related-program methods fetch through repositories and write results into AppModule
 * tables keyed by screen id or program id. setProjectResult clears the screen's ranking first, and
 * a later fetch then refills it through onEventRankingLoaded.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import android.app.Application
import com.github.aakira.playermanager.ExoPlayerManager
import com.github.aakira.playermanager.ima.AdPlayerController
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.ScheduledExecutorService
import jp.co.cyberagent.valencia.data.mapper.AdRequestRepository
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository
import jp.co.cyberagent.valencia.data.mapper.EventRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.mapper.QuestionnaireRepository
import jp.co.cyberagent.valencia.data.mapper.TopicCommentRepository
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.ProgramViewsInterface
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.toVideoMetaData
import jp.co.cyberagent.valencia.data.repository.CheerRepository
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient
import jp.co.cyberagent.valencia.data.repository.QuestionnaireClient
import jp.co.cyberagent.valencia.data.repository.RankingClient
import jp.co.cyberagent.valencia.data.repository.TopicCommentClient
import jp.co.cyberagent.valencia.data.comment.CommentSocket
import jp.co.cyberagent.valencia.ui.ItemSelectionListener
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.player.event.MediaSourceErrorEvent
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.event.VideoSizeChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.toPlaybackSpeed
import jp.co.cyberagent.valencia.util.Optional
import timber.log.Timber

class PlayerPresenterImpl(
    override val application: Application,
    val provider: AppModule,
    override val dispatcher: PlayerStreams,
    override val adRepository: AdRequestRepository,
    override val programRepository: ProgramRepository,
    override val commentClient: CommentSocket,
    override val commentRepository: CommentsRepository,
    override val cheerActionClient: CheerRepository,
    override val programAnnounceProjectClient: RankingClient,
    override val programStatusClient: ProgramStatsClient,
    override val projectRepository: ProjectRepository,
    override val questionnaireClient: QuestionnaireClient,
    override val questionnaireRepository: QuestionnaireRepository,
    override val topicCommentClient: TopicCommentClient,
    override val topicCommentRepository: TopicCommentRepository,
    val dispatcherAction: ModelUpdateDispatcher,
    val eventRepository: EventRepository
) : PlayerPresenter {
    /**
     * Shared with everything else that reads the AppModule, not owned by this presenter.
     */
    override val playerSubjects: PlayerState = provider.playerSubjects
    /**
     * Built once per presenter; every listener in init is attached to this instance.
     */
    override val playbackControl: ExoPlayerManager = ExoPlayerManager.Builder(application).build()
    /**
     * Both start null here and are not assigned anywhere in this class.
     */
    override var adPlayer: AdPlayerController? = null
    override var scheduler: ScheduledExecutorService? = null
    /**
     * One CompositeDisposable per concern, so each group of subscriptions can be cleared or
     * disposed without affecting the others.
     */
    override val cheerActionDisposable = CompositeDisposable()
    override val programStatusDisposable: CompositeDisposable = CompositeDisposable()
    override val progressDisposable: CompositeDisposable = CompositeDisposable()
    override val announceDisposable: CompositeDisposable = CompositeDisposable()
    override val rankingDisposable: CompositeDisposable = CompositeDisposable()
    override val playbackDisposable: CompositeDisposable = CompositeDisposable()
    override val questionnaireDisposable: CompositeDisposable = CompositeDisposable()
    override val topicDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * A getter, so the cast runs on every access and throws ClassCastException if dispatcherAction
     * is not an ItemSelectionListener.
     */
    override val cheerActionView get() = dispatcherAction as ItemSelectionListener

    /**
     * Same as above: cast on each read, failing if the provider is not an AppComponent.
     */
    override val appContext get() = provider as AppComponent

    /**
     * Runs once, before any method can be called, so no player callback is missed.
     */
    init {
        playbackControl.apply {
            // load errors
            addOnMediaSourceLoadErrorListener { time, info, data, e, wasCancelled ->
                dispatcher.stateEvents.onNext(MediaSourceErrorEvent(time, info, data, e, wasCancelled))
            }
            // metadata
            addOnMetadataListener { _, metadata ->
                // Each entry is emitted as its own item, and zero entries emit nothing.
                for (i in 0 until metadata.length())
                    dispatcher.videoMetadata.onNext(metadata.get(i).toVideoMetaData())
            }
            // player errors
            addOnPlayerErrorListener { dispatcher.errors.onNext(it) }
            // player state; 3 is the ready state
            addOnStateChangedListener { playWhenReady, playbackState ->
                dispatcher.playerErrors.onNext(PlayerStateChangedEvent(playWhenReady, playbackState))
                // This fires on every transition into ready, for example each time buffering ends
                // after a seek, not only on the first load, so duration, position and the timer
                // start can repeat.
                if (playbackState == 3) {
                    // Duration is published before the start position, then the timer starts, so
                    // subscribers see both values before any timer tick.
                    dispatcher.endTime.onNext(getDuration())
                    dispatcher.startTime.onNext(getCurrentPosition())
                    startPlaybackTimer()
                }
            }
            // playback speed
            addOnPlaybackParametersChangedListener { playbackParameters ->
                dispatcher.commentEvents.onNext(playbackParameters.speed.toPlaybackSpeed())
            }
            // track selections
            addOnTracksChangedListener { dispatcher.trackSelections.onNext(it) }
            // video size
            addOnVideoSizeChangedListener { time, width, height, rotation, pixelWidthHeightRatio ->
                dispatcher.playbackStates.onNext(VideoSizeChangedEvent(time, width, height, rotation, pixelWidthHeightRatio))
            }
            // playing
            addOnIsPlayingChangedListener { isPlaying ->
                if (isPlaying) dispatcher.playbackPositionMillis.onNext(getCurrentPosition())
            }
        }
    }
    override fun scheduleProgramStart(program: Program) {
        // The interface's schedule (the comment socket joins the program's room) runs too.
        super.scheduleProgramStart(program)
        // The program's id and access token are sent together; a failure is only logged, and
        // nothing is published for that program.
        programStatusDisposable.add(programRepository.getProgramViews(program.id, program.attribute.accessToken).subscribe({
            // updateWith is applied to the result of copy(), not to the program that was passed
            // in.
            val updatedProgram = program.copy()
            updatedProgram.updateWith(it as ProgramViewsInterface)
            dispatcher.program.onNext(updatedProgram)
            // The player's own table, keyed by the program id: PlayerViewModel.observe publishes its channel.
            provider.playerProgramTable.upsertProgram(updatedProgram.id, updatedProgram)
            // Listeners are told about the program only after the table already holds the updated
            // copy.
            dispatcherAction.onProgramSelected(updatedProgram)
        }, PostViewsErrorHandler::logError))
    }

    override fun onProjectLoaded(screenId: String, project: Project) {
        // Inserts, unlike the ranking handler below, which replaces the screen's entry.
        provider.playerProjectTable.insertProject(screenId, project)
    }

    override fun onEventRankingLoaded(screenId: String, eventRanking: EventRanking) {
        // Replaces whatever ranking the screen held, so the latest load wins.
        provider.playerEventRankingTable.replace(screenId, eventRanking)
    }

    override fun setProjectResult(screenId: String, project: Optional<Project>) {
        with(provider.announceProjectTable) {
            // An Optional becomes a list of zero or one projects.
            replaceProjects(screenId, project.getOrNull()?.let { listOf(it) } ?: emptyList())
        }
        with(provider.playerEventRankingTable) {
            // Cleared before any new fetch, so a previous project's ranking is not shown while the
            // next one loads, or at all if there is none.
            replaceAll(screenId, emptyList())
        }
        if (!project.isPresent) {
            provider.announceProjectTable.replaceProjects(screenId, emptyList())
        } else {
            // A present project with no event leaves the ranking empty.
            project.value.event?.let {
                eventRepository.getEventRanking(it.id, project.value.id).subscribe({ ranking ->
                    onEventRankingLoaded(screenId, ranking)
                }, { e -> provider.actionStore.postError(this, e) })
            }
        }
    }

    /**
     * The ranking shown under the player is the event ranking of the program's announced project.
     */
    override fun loadProgramRanking(program: Program) {
        // With no announced project id nothing is requested, and the table keeps its current
        // ranking.
        program.announceProjectId?.let { loadEventRanking(program.id, it) }
    }

    override fun loadRelatedPrograms(program: Program) {
        // At most 5 upcoming programs from the same channel, stored under this program's id as the
        // screen key; a program with no channel passes a null channel id.
        programRepository.getUpcomingPrograms(channelId = program.channel?.id, limit = 5).subscribe({
            provider.upcomingProgramTable.replaceScreenPrograms(program.id, it.data)
        }, { Timber.e(it, "onError") })
        // The repository sends genre as the request's id: the program the recommendations start from.
        programRepository.getRecommendedPrograms(genre = program.id).subscribe({
            provider.recommendedProgramsTable.replaceScreenPrograms(program.id, it)
        }, { Timber.e(it, "onError") })
    }

    /**
     * Removes only the row for this screen and project pair.
     */
    override fun onAnnounceProjectNotFound(screenId: String, projectId: String) {
        provider.announceProjectTable.deleteByScreenAndProject(screenId, projectId)
    }
}
