/*
 * Drives the player screen through an interface whose default methods hold the logic. The
 * implementer supplies the repositories, socket clients, players and one CompositeDisposable per
 * concern. The methods return nothing and push every result into the streams of dispatcher. Most
 * loaders clear their own disposable before subscribing, so a new load for the same concern
 * replaces the previous subscription while other concerns keep running. The current program
 * travels through playerSubjects.programSubject, which updateProgram writes and
 * loadAnnounceProject reads back. Ads run on a separately built AdPlayerController kept in
 * adPlayer, and the comment socket's start is timed by scheduleProgramStart through the scheduler
 * field.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import com.github.aakira.playermanager.DataSourceCreator
import com.github.aakira.playermanager.DataSourceCreatorInterface
import com.github.aakira.playermanager.ExoPlayerManager
import com.github.aakira.playermanager.ima.AdPlayerController
import timber.log.Timber
import android.app.Application
import android.content.Context
import android.net.Uri
import android.view.MotionEvent
import android.view.ViewGroup
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.UiElement
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import jp.co.cyberagent.valencia.data.mapper.AdRequestRepository
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.mapper.QuestionnaireRepository
import jp.co.cyberagent.valencia.data.mapper.TopicCommentRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.model.AdRequest
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.ProgramTracking
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.Questionnaire
import jp.co.cyberagent.valencia.data.model.QuestionnaireChoice
import jp.co.cyberagent.valencia.data.model.TopicComment
import jp.co.cyberagent.valencia.data.prefs.hasPostedCommentPreference
import jp.co.cyberagent.valencia.data.repository.CheerRepository
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient
import jp.co.cyberagent.valencia.data.repository.QuestionnaireClient
import jp.co.cyberagent.valencia.data.repository.RankingClient
import jp.co.cyberagent.valencia.data.repository.TopicCommentClient
import jp.co.cyberagent.valencia.data.comment.CommentSocket
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.data.UserAgent
import jp.co.cyberagent.valencia.ui.ItemSelectionListener
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.player.datasource.PlayerDataSourceFactory
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.player.state.QuestionnaireError
import jp.co.cyberagent.valencia.ui.player.state.QuestionnaireState
import jp.co.cyberagent.valencia.ui.player.state.SeekSource
import jp.co.cyberagent.valencia.ui.util.date.durationFromNow
import jp.co.cyberagent.valencia.ui.player.contract.PlayerProgramController
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import org.threeten.bp.ZonedDateTime
import java.net.HttpURLConnection
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.math.max

/**
 * Members without a default body must be supplied by the implementer before the default methods
 * run. adPlayer and scheduler are the only var members and may be null, so every use of them below
 * goes through a safe call.
 */
interface PlayerPresenter : PlayerProgramController {
    /**
     * 応援アクション通信のためのクライアント。
     */
    val cheerActionClient: CheerRepository

    /**
     * プログラムに紐づくアナウンス済みのプロジェクト通信のためのクライアント。
     */
    val programAnnounceProjectClient: RankingClient

    /**
     * プログラムのステータスと統計を取得するクライアント。
     */
    val programStatusClient: ProgramStatsClient

    /**
     * プロジェクト情報を取得するリポジトリー。
     */
    val projectRepository: ProjectRepository

    /**
     * アンケートの状態変化を取得するクライアント。
     */
    val questionnaireClient: QuestionnaireClient

    /**
     * アンケートを取得するリポジトリー。
     */
    val questionnaireRepository: QuestionnaireRepository

    /**
     * お題コメントの更新を取得するクライアント。
     */
    val topicCommentClient: TopicCommentClient

    /**
     * お題コメントを取得するリポジトリー。
     */
    val topicCommentRepository: TopicCommentRepository

    /**
     * 応援アクションViewへのイベント送信口。
     */
    val cheerActionView: ItemSelectionListener

    /**
     * 広告プレイヤー。
     */
    var adPlayer: AdPlayerController?

    /**
     * 本編プレイヤー。
     */
    val playbackControl: ExoPlayerManager

    /**
     * 番組開始のスケジュールに使用するスケジューラー。
     */
    var scheduler: ScheduledExecutorService?

    val cheerActionDisposable: CompositeDisposable

    /**
     * Only destroy touches it here. It is disposed rather than cleared, so it takes no new
     * subscriptions afterwards.
     */
    val playbackDisposable: CompositeDisposable

    /**
     * Holds the one-second ticker of startPlaybackTimer. stopPlaybackTimer and seekTo clear it,
     * and destroy disposes it.
     */
    val progressDisposable: CompositeDisposable

    /**
     * Cleared at the start of loadAnnounceProject and by cancelAnnounce. destroy disposes neither
     * this one nor rankingDisposable nor cheerActionDisposable.
     */
    val announceDisposable: CompositeDisposable

    /**
     * Holds at most one event ranking load, because loadEventRanking clears it before adding the
     * new one.
     */
    val rankingDisposable: CompositeDisposable

    /**
     * Holds the flag and stats subscriptions of observeProgram. Each observeProgram call clears
     * it, and so does cancelProgramStatus.
     */
    val programStatusDisposable: CompositeDisposable

    /**
     * Shared by the three client streams of loadQuestionnaire and by every loadLatestQuestionnaire
     * call, so cancelQuestionnaire or a new loadQuestionnaire also drops a pending
     * latest-questionnaire request.
     */
    val questionnaireDisposable: CompositeDisposable

    /**
     * Holds the two topic client streams of loadTopic. The requests of loadLatestTopic are not
     * added to it.
     */
    val topicDisposable: CompositeDisposable

    /**
     * Used only by postComment, to reach the posted-comment preference.
     */
    val application: Application

    /**
     * Its actionStore receives the errors of answerQuestionnaire, together with the caller's
     * recover action.
     */
    val appContext: AppComponent

    /**
     * Sink for every result. The methods emit into its subjects and report failures through its
     * onError, which in some calls also takes a retry lambda.
     */
    val dispatcher: PlayerStreams

    /**
     * Holds the current program as an Optional. updateProgram writes it and loadAnnounceProject
     * reads its latest value.
     */
    val playerSubjects: PlayerState

    /**
     * Source of the pre-roll ad requests fetched in requestAds.
     */
    val adRepository: AdRequestRepository

    /**
     * Receives the detail tracking record sent by trackProgramDetail.
     */
    val programRepository: ProgramRepository

    /**
     * Comment socket. scheduleProgramStart starts it, clearPlayerSchedule stops it, and
     * postComment sends through it.
     */
    val commentClient: CommentSocket

    /**
     * Serves the archived comments requested by getArchiveComment.
     */
    val commentRepository: CommentsRepository

    companion object

    /**
     * イベントランキングを取得した時のコールバック。
     */
    fun onEventRankingLoaded(programId: String, eventRanking: EventRanking)

    /**
     * プロジェクトを取得した時。
     */
    fun onProjectLoaded(programId: String, project: Project)

    /**
     * 指定されたプログラムIDに対するプロジェクト情報を保存する。
     *
     * @param programId プログラムID。
     * @param projectResult プロジェクト情報。
     */
    fun setProjectResult(programId: String, projectResult: Optional<Project>)

    /**
     * アナウンス済みのプロジェクトが見つからなかった時。
     */
    fun onAnnounceProjectNotFound(programId: String, announceProjectId: String)

    fun loadProgramRanking(program: Program)

    /**
     * Loads what the information view lists beside [program], stored under its id: the channel's
     * upcoming programs and the programs recommended with it.
     */
    fun loadRelatedPrograms(program: Program)

    /**
     * 購読を全て破棄し、プレイヤーを解放する。
     */
    fun destroy() {
        // The subscriptions are disposed before the player is released, so no progress tick reads
        // playbackControl after release.
        programStatusDisposable.dispose()
        playbackDisposable.dispose()
        questionnaireDisposable.dispose()
        progressDisposable.dispose()
        topicDisposable.dispose()
        release()
    }

    override fun attachPlayerView(playerView: PlayerView) {
        // Binds only the main player. The ad player gets its view separately in setupAdPlayer.
        playbackControl.injectView(playerView)
    }

    override fun updateProgram(program: Program?) {
        // A null program is still emitted, as an empty Optional, so subscribers see the program
        // cleared. The project loads below run only for a non-null program.
        playerSubjects.programSubject.onNext(Optional.ofNullable(program))
        if (program != null) {
            // Neither load is held in a disposable, so calling this twice for the same program
            // issues both requests twice.
            loadRequiredProject(program)
            loadAnnounceProjectInfo(program)
        }
    }

    override fun playUrl(url: String) {
        // Builds the HLS source from url with the app's user agent. The anonymous creator makes
        // the library wrap its data source factory in PlayerDataSourceFactory.
        val mediaSource = DataSourceCreator.UrlBuilder(
            url,
            UserAgent.getUserAgent(),
            dataSourceCreatorInterface = object : DataSourceCreatorInterface {
                override fun create(context: Context, dataSourceFactory: DataSource.Factory): PlayerDataSourceFactory {
                    return PlayerDataSourceFactory(context, dataSourceFactory)
                }
            }
        ).build()
        playbackControl.setHlsSource(mediaSource)
    }

    override fun start() {
        playbackControl.play()
        // Tracking START follows play. trackEvents is fed only by start, stop and the two notify
        // methods; pause and resume send no tracking event.
        dispatcher.trackEvents.onNext(PlaybackAction.START)
    }

    override fun stop() {
        playbackControl.stop()
        dispatcher.trackEvents.onNext(PlaybackAction.STOP)
    }

    override fun pause() {
        playbackControl.pause()
    }

    override fun resume() {
        // Same player call as start, but without the START tracking event.
        playbackControl.play()
    }

    override fun release() {
        playbackControl.release()
    }

    fun seekTo(position: Long) {
        // The timer is stopped first, so a tick cannot publish the old position after the seek. It
        // is not restarted here, so the caller must call startPlaybackTimer again to resume
        // progress updates.
        stopPlaybackTimer()
        playbackControl.seekTo(position)
        // Publishes the requested position at once, before the player reports its new position.
        dispatcher.playbackPositionMillis.onNext(position)
    }

    /**
     * Caps the video bitrate the player picks, from the video quality setting.
     */
    fun setBitrateLimit(limitBitrate: Long) {
        (playbackControl.player?.trackSelector as? DefaultTrackSelector)?.let {
            // The selector takes an Int, so a limit above Int.MAX_VALUE is clamped to it:
            // 5_000_000_000 becomes 2_147_483_647. Nothing happens while the player is null or
            // uses another kind of track selector.
            it.setParameters(it.buildUponParameters().setMaxVideoBitrate(limitBitrate.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()))
        }
    }

    override fun reload() {
        playbackControl.restartCurrentPosition()
    }

    override fun restorePosition(position: Long) {
        // Unlike seekTo, this neither stops the progress timer nor publishes the position.
        playbackControl.seekTo(position)
    }

    override fun startProgram(program: Program) {
        // Delegates to observeProgram, which also handles the comment socket timing.
        observeProgram(program)
    }

    /**
     * 番組のステータスと統計の購読を開始する。
     *
     * @param program 番組情報。
     */
    override fun observeProgram(program: Program) {
        // Schedules once from the given program before any flag arrives, so an on-air or upcoming
        // program gets its socket timing without waiting for the flag stream.
        scheduleProgramStart(program)
        // Clearing here drops the previous program's flag and stats streams, so only one program
        // is observed at a time.
        programStatusDisposable.clear()
        // Every flag event, the client's callback and an error all call scheduleProgramStart with
        // the program passed in here, so each one re-runs the same timing check.
        programStatusClient
            .fetchProgramFlags(program) { scheduleProgramStart(program) }
            .subscribe({
                scheduleProgramStart(program)
            }, {
                scheduleProgramStart(program)
                Timber.e(it, "onError")
            })
            .addTo(programStatusDisposable)
        // Stats are forwarded unchanged to dispatcher.stats. Errors are only logged and end this
        // stream.
        programStatusClient
            .fetchProgramStats(program)
            .subscribe(dispatcher.stats::onNext, { Timber.e(it, "onError") })
            .addTo(programStatusDisposable)
    }

    fun cancelProgramStatus() {
        // Stops the flag and stats streams but leaves any scheduled start and the comment socket
        // in place.
        programStatusDisposable.clear()
    }

    fun setPlaybackSpeed(index: Int) {
        // index is a position in PlaybackSpeed.values(). An index outside that range throws
        // ArrayIndexOutOfBoundsException.
        playbackControl.setPlaybackParameters(
            PlaybackSpeed.values()[index].speed,
            1f
        )
    }

    /**
     * プレイヤーの再生タイマーを開始する。
     */
    fun startPlaybackTimer() {
        // Stopping first keeps at most one ticker alive, so repeated calls do not stack emissions.
        stopPlaybackTimer()
        // Ticks come from the computation scheduler. onBackpressureDrop discards ticks the main
        // thread has not taken yet, and each tick that is handled reads the player on the main
        // thread.
        Flowable
            .interval(1, TimeUnit.SECONDS, Schedulers.computation())
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Duration is published on every tick, even while paused, so a change in duration
                // shows up without playback.
                dispatcher.durationMillis.onNext(playbackControl.getDuration())
                if (playbackControl.isPlaying()) {
                    // startTime and positionMillis both receive the current position. These reads
                    // happen only while playing, so a paused player keeps its last published
                    // position and buffer.
                    dispatcher.startTime.onNext(playbackControl.getCurrentPosition())
                    dispatcher.positionMillis.onNext(
                        playbackControl.getCurrentPosition()
                    )
                    dispatcher.bufferedMillis.onNext(
                        playbackControl.getBufferedPosition()
                    )
                }
            }
            .addTo(progressDisposable)
    }

    /**
     * プレイヤーの再生タイマーを停止する。
     */
    fun stopPlaybackTimer() {
        progressDisposable.clear()
    }

    private fun loadRequiredProject(program: Program) {
        val repository = projectRepository
        // A program without a required-project bonus, or whose bonus has no project id, loads
        // nothing and publishes nothing.
        val projectId = program.requiredProjectBonus?.requiredProject?.id
        if (projectId != null) {
            repository
                .getProject(projectId)
                .observeOn(Schedulers.io())
                .subscribe(
                    {
                        // The result goes only to onProjectLoaded. It is not stored through
                        // setProjectResult.
                        onProjectLoaded(program.id, it)
                    },
                    {
                        // The retry lambda handed to dispatcher.onError repeats the whole load for
                        // the same program.
                        dispatcher.onError(this, it) {
                            loadRequiredProject(program)
                        }
                    }
                )
        }
    }

    private fun loadAnnounceProjectInfo(program: Program) {
        // With an announce project id the project is fetched and stored. Without one, control
        // falls through and an empty result is stored.
        program.announceProjectId?.let { id ->
            projectRepository
                .getProject(id)
                .subscribe(
                    {
                        setProjectResult(program.id, Optional.of(it))
                        // The supporter ranking is loaded only after the project arrives, keyed by
                        // the loaded project's id.
                        loadSupporterRanking(it.id)
                    },
                    { ex ->
                        if (ex is RetrofitException) {
                            // A 404 response is reported as not found. The error is then still
                            // passed to dispatcher.onError with a retry, so a missing project is
                            // both reported and retryable.
                            ex.response?.let {
                                if (it.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                                    onAnnounceProjectNotFound(program.id, id)
                                }
                            }
                        }
                        dispatcher.onError(this, ex) {
                            loadAnnounceProjectInfo(program)
                        }
                    }
                )
            // Returning here keeps the empty result below from being stored while the fetch above
            // is pending.
            return
        }
        setProjectResult(program.id, Optional.empty())
    }

    /**
     * 指定されたプログラムに紐づくアナウンス済みプロジェクトを取得する。
     *
     * @param program プログラム情報。
     */
    fun loadAnnounceProject(program: Program) {
        // Clearing first leaves only the newest announce stream subscribed.
        announceDisposable.clear()
        programAnnounceProjectClient
            .fetchAnnounceProject(program.id)
            .concatMap { announceProject ->
                announceProject.announceProjectId?.let {
                    projectRepository
                        .getProject(it)
                        .map { project -> Optional.of(project) }
                        .toObservable()
                } ?: Observable.fromCallable { Optional.empty<Project>() }
            }
            .toFlowable(BackpressureStrategy.LATEST)
            .withLatestFrom(playerSubjects.programSubject.unwrapPresentFlowable())
            .observeOn(Schedulers.io())
            .subscribe(
                { (possibleProjectInfo, currentProgram) ->
                    if (!possibleProjectInfo.isPresent) {
                        // An empty result clears the stored project for the current program. The
                        // cheer view then gets a copy of the program whose announceProjectId is
                        // null.
                        setProjectResult(currentProgram.id, Optional.empty())
                        val updatedProgram = currentProgram.copy(
                            announceProjectId = null
                        )
                        cheerActionView.onProgramSelected(updatedProgram)
                        return@subscribe
                    }
                    // The view receives a copy that carries the loaded project's id. The copy is
                    // not written back to programSubject.
                    val updatedProgram = currentProgram.copy(
                        announceProjectId = possibleProjectInfo.value.id
                    )
                    cheerActionView.onProgramSelected(updatedProgram)
                    setProjectResult(
                        currentProgram.id,
                        Optional.of(possibleProjectInfo.value)
                    )
                    loadSupporterRanking(possibleProjectInfo.value.id)
                },
                { Timber.e(it, "onError") }
            ).addTo(announceDisposable)
    }

    fun cancelAnnounce() {
        announceDisposable.clear()
    }

    /**
     * プロジェクトのイベントランキング情報を取得する。
     * @param programId プログラムID。
     * @param projectId プロジェクトID。
     */
    fun loadEventRanking(programId: String, projectId: String) {
        // Clearing first means a later call cancels an earlier ranking load, even one for another
        // project.
        rankingDisposable.clear()
        programAnnounceProjectClient
            .fetchEventRanking(projectId)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    // The ranking goes to the callback, keyed by programId, and to the stream
                    // wrapped in an Optional.
                    onEventRankingLoaded(programId, it)
                    dispatcher.eventRanking.onNext(Optional.of(it))
                },
                { Timber.e(it, "onError") }
            )
            .addTo(rankingDisposable)
    }

    fun cancelRanking() {
        rankingDisposable.clear()
    }

    /**
     * 指定されたプロジェクトの応援ランキングを取得する。
     *
     * @param projectId プロジェクトID。
     */
    fun loadSupporterRanking(projectId: String) {
        // The load is not held in any disposable, so no cancel method here stops it. A failure
        // goes to dispatcher.onError with a retry that reloads the same project.
        projectRepository
            .getSupporterRanking(projectId)
            .subscribe(
                {
                    dispatcher.supporterRanking.onNext(it)
                },
                {
                    dispatcher.onError(this, it) {
                        loadSupporterRanking(projectId)
                    }
                }
            )
    }

    /**
     * 応援アクション情報のマスターデータを取得する。
     *
     * @param projectId プロジェクトのID。
     */
    fun loadCheerAction(projectId: String) {
        // Each load replaces the previous cheer action subscription.
        cheerActionDisposable.clear()
        cheerActionClient
            .fetchCheerAction(projectId)
            .subscribe({
                // The view is told before the stream is updated, so it has the master data when
                // stream subscribers react.
                cheerActionView.onCheerActionSelected(it)
                dispatcher.cheerActions.onNext(it)
            }, {
                Timber.e(it, "onError")
            }).addTo(cheerActionDisposable)
    }

    fun cancelCheerAction() {
        cheerActionDisposable.clear()
    }

    private fun updateTopic(comment: TopicComment?) {
        // A null comment is published as an empty Optional; that is how the shown topic is
        // cleared.
        dispatcher.topicComments.onNext(Optional.ofNullable(comment))
    }

    fun notifyTopicUpdate() {
        // Publishes an empty topic through updateTopic.
        updateTopic(null)
    }

    /**
     * プログラムに紐づくお題コメントを取得する。
     *
     * @param program 番組情報。
     */
    fun loadTopic(program: Program) {
        // The latest topic is requested before the clear and is not added to topicDisposable, so
        // the clear below cannot cancel it.
        loadLatestTopic(program)
        topicDisposable.clear()
        // The show stream publishes its topics as they come. Its callback reloads the latest
        // topic.
        topicCommentClient
            .fetchShow(program) { loadLatestTopic(program) }
            .subscribe(this::updateTopic, {
                Timber.e(it, "onError")
            }).addTo(topicDisposable)
        // A deletion event clears the shown topic instead of fetching a new one.
        topicCommentClient
            .deleteComment(program)
            .subscribe({
                notifyTopicUpdate()
            }, {
                Timber.e(it, "onError")
            }).addTo(topicDisposable)
    }

    fun cancelTopic() {
        topicDisposable.clear()
    }

    /**
     * アンケートを非表示にする。
     */
    fun hideQuestionnaire() {
        // Idle paired with a null questionnaire hides the panel. The chosen answer is cleared with
        // it, so a later questionnaire does not show it as selected.
        dispatcher.questionnaireEvents.onNext(QuestionnaireState.Idle() to null)
        dispatcher.questionnaireChoices.onNext(Optional.empty())
    }

    /**
     * プログラムに紐づくアンケートを読み込む。
     * The answers are taken on the main thread: the player calls this while it binds the program there, and the
     * overlays it binds next reset the questionnaire to Idle, which an answer taken before would not survive.
     *
     * @param program プログラム情報。
     */
    fun loadQuestionnaire(program: Program) {
        // Cleared before the latest-questionnaire load is added to the same disposable, so, unlike
        // in loadTopic, the first fetch is kept by the clear.
        questionnaireDisposable.clear()
        loadLatestQuestionnaire(program)
        questionnaireClient
            .fetchStartQuestionnaire(program) { loadLatestQuestionnaire(program) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A new questionnaire starts unanswered, whatever was chosen in the previous one.
                dispatcher.questionnaireChoices.onNext(Optional.empty())
                dispatcher.questionnaireEvents
                    .onNext(QuestionnaireState.Voted(false) to it)
            }, {
                Timber.e(it, "onError")
            }).addTo(questionnaireDisposable)
        // The start of the results phase maps to the Submitting state with the emitted
        // questionnaire.
        questionnaireClient
            .fetchStartDisplayingResult(program)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dispatcher.questionnaireEvents
                    .onNext(QuestionnaireState.Submitting() to it)
            }, {
                Timber.e(it, "onError")
            }).addTo(questionnaireDisposable)
        // The end event hides the questionnaire and clears the chosen answer.
        questionnaireClient
            .fetchEndQuestionnaire(program)
            .subscribe({
                hideQuestionnaire()
            }, {
                Timber.e(it, "onError")
            }).addTo(questionnaireDisposable)
    }

    fun cancelQuestionnaire() {
        questionnaireDisposable.clear()
    }

    private fun loadLatestTopic(program: Program) {
        // An API error whose first error code is 10319 is treated as no topic and clears it. Any
        // other failure is only logged and leaves the shown topic unchanged.
        topicCommentRepository
            .loadLatestTopicComment(program.id)
            .subscribe(this::updateTopic, {
                val ex = it
                if (ex is RetrofitException) {
                    val apiErrorResponse = ex.parseErrorBody()
                    val errorCode = apiErrorResponse?.errors?.firstOrNull()?.code
                    if (errorCode == 10319) {
                        updateTopic(null)
                        return@subscribe
                    }
                }
                Timber.e(it, "onError")
            })
    }

    /**
     * 指定されたプログラムに対する全てのアンケートを読み込む。
     *
     * @param program プログラム情報。
     */
    fun loadQuestionnaires(program: Program, since: ZonedDateTime) {
        // A program with no startAt loads nothing. since is passed through to the repository
        // unchanged.
        program.startAt ?: return
        questionnaireRepository
            .listQuestionnaires(program, since)
            .subscribe({
                dispatcher.questionnaires.onNext(it)
            }, {
                Timber.e(it, "onError")
            })
    }

    /**
     * 指定されたプログラムの最新のアンケートを取得する。
     *
     * @param program プログラム情報。
     */
    private fun loadLatestQuestionnaire(program: Program) {
        questionnaireRepository
            .getLatestQuestionnaire(program)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ questionnaire ->
                when {
                    // The state is chosen from the three timestamps. Started with no result time
                    // and no end time means voting is open; started with a result time but no end
                    // time means results are shown; anything else hides the questionnaire. For
                    // example, startAt and startDisplayingResultAt set with endAt null gives
                    // Submitting.
                    questionnaire.startAt != null &&
                        questionnaire.startDisplayingResultAt == null &&
                        questionnaire.endAt == null -> {
                        // A chosen id that matches one of the choices restores the user's answer
                        // together with Voted(true). No match gives Voted(false) and publishes no
                        // choice, so the previously published choice stays.
                        val choice = questionnaire.questionnaireChoices.find {
                            it.id == questionnaire.chosenChoiceId
                        }
                        if (choice != null) {
                            // 既に選択済み
                            dispatcher.questionnaireChoices.onNext(Optional.of(choice))
                            dispatcher.questionnaireEvents
                                .onNext(QuestionnaireState.Voted(true) to questionnaire)
                            return@subscribe
                        }
                        dispatcher.questionnaireEvents
                            .onNext(QuestionnaireState.Voted(false) to questionnaire)
                    }
                    questionnaire.startAt != null &&
                        questionnaire.startDisplayingResultAt != null &&
                        questionnaire.endAt == null -> {
                        dispatcher.questionnaireEvents
                            .onNext(QuestionnaireState.Submitting() to questionnaire)
                    }
                    else -> {
                        hideQuestionnaire()
                    }
                }
            }, {
                val ex = it
                if (ex is RetrofitException) {
                    val apiErrorResponse = ex.parseErrorBody()
                    val errorCode = apiErrorResponse?.errors?.firstOrNull()?.code
                    // An API error whose first error code is 17121 hides the questionnaire. Other
                    // failures are logged and leave its state as it was.
                    if (errorCode == 17121) {
                        hideQuestionnaire()
                        return@subscribe
                    }
                }
                Timber.e(it, "onError")
            })
            .addTo(questionnaireDisposable)
    }

    /**
     * 指定された選択肢を投稿する。
     *
     * @param program プログラム情報。
     * @param questionnaire アンケート情報。
     * @param questionnaireChoice ユーザの選択。
     */
    fun answerQuestionnaire(
        program: Program,
        questionnaire: Questionnaire,
        questionnaireChoice: QuestionnaireChoice,
        onError: () -> Unit
    ) {
        // On success the choice is published before the Voted(true) state, and the post is tracked
        // afterwards.
        questionnaireRepository
            .postQuestionnaireChoice(program, questionnaireChoice)
            .subscribe({
                dispatcher.questionnaireChoices.onNext(Optional.of(questionnaireChoice))
                dispatcher.questionnaireEvents
                    .onNext(QuestionnaireState.Voted(true) to questionnaire)
                AppTracking.trackQuestionnaireChoicePost(program, questionnaire, questionnaireChoice)
            }, {
                val ex = it
                if (ex is RetrofitException) {
                    val apiErrorResponse = ex.parseErrorBody()
                    val errorCode = apiErrorResponse?.errors?.firstOrNull()?.code
                    // Code 17123 still marks the questionnaire as voted, then posts a specific
                    // message to the action store with onError as the recover action. Any other
                    // error posts a generic error and is logged.
                    if (errorCode == 17123) {
                        // 既に回答済みの場合
                        dispatcher.questionnaireEvents
                            .onNext(QuestionnaireState.Voted(true) to questionnaire)
                        appContext.actionStore.postError(
                            this,
                            ex,
                            QuestionnaireError(R.string.player_questionnaire_error_answered),
                            onError
                        )
                        return@subscribe
                    }
                }
                appContext.actionStore.postError(this, ex, recoverAction = onError)
                Timber.e(it, "onError")
            })
    }

    fun setupAdPlayer(context: Context, playerView: PlayerView, adUiContainer: ViewGroup) {
        // The builder gets the language tag "ja" and the app user agent. Assigning adPlayer below
        // replaces any previous controller; only releaseAds releases one.
        val player = AdPlayerController.Builder(
            context,
            playerView,
            adUiContainer,
            "ja",
            UserAgent.getUserAgent()
        ).build()
        // Ad events and ad errors are forwarded unchanged to their dispatcher streams.
        player.addAdEventListener(AdEvent.AdEventListener {
            dispatcher.adEvents.onNext(it)
        })
        player.addAdErrorListener(AdErrorEvent.AdErrorListener {
            dispatcher.adErrors.onNext(it)
        })
        // Only the attribution and countdown UI elements are requested in the ad rendering
        // settings.
        player.adsRenderingSettings.setUiElements(hashSetOf(UiElement.AD_ATTRIBUTION, UiElement.COUNTDOWN))
        adPlayer = player
    }

    /**
     * 広告を再開する。
     */
    fun resumeAds() {
        // PLAYING is published only if an ad is playing after the resume, so resuming with no ad
        // loaded publishes nothing.
        adPlayer?.resume()
        if (adPlayer?.isPlayingAd() == true) {
            setAdState(AdState.PLAYING)
        }
    }

    /**
     * 広告をポーズする。
     */
    fun pauseAds() {
        // Pausing publishes no AdState, unlike resumeAds.
        adPlayer?.pause()
    }

    fun skipAd() {
        adPlayer?.skipAd()
    }

    /**
     * 広告プレイヤーを解放する。
     */
    fun releaseAds() {
        adPlayer?.release()
        // Clearing the field turns every later ad call into a no-op until setupAdPlayer runs
        // again.
        adPlayer = null
    }

    /**
     * プレロール広告を読み込む。
     *
     * @param adRequest 広告の概要。
     * @param program プログラム情報。
     * @param caBaseId サービスのID。
     * @param userId ユーザーを識別するID。
     * @param adId 広告ID。
     */
    fun loadAdRequest(
        adRequest: AdRequest,
        program: Program,
        caBaseId: String,
        userId: String,
        adId: String
    ) {
        // 広告再生中の場合はスキップする
        if (adPlayer?.isPlayingAd() == true) {
            return
        }
        // A program without a channel requests no ad, because the URL needs the channel id.
        program.channel?.also { channel ->
            val adUrl = buildAdUrl(
                adRequest.vastRequestUrl,
                program,
                channel,
                adId,
                caBaseId,
                userId
            )
            // Nothing is requested while adPlayer is null.
            adPlayer?.requestAds(adUrl)
        }
    }

    /**
     * 新しい再生状態をリクエストする。
     */
    fun setAdState(status: AdState) {
        dispatcher.loadEvents.onNext(status)
    }

    /**
     * プログラムに対するプレロール広告リクエストを取得する。
     *
     * @param program プログラム情報。
     */
    fun requestAds(program: Program, deliveryType: String) {
        // Unplayable programs and programs from the background publish an empty list at once, so
        // adRequests still emits for them.
        if (!program.isPlayable || program.attribute.fromBackground) {
            dispatcher.adRequests
                .onNext(Optional.ofNullable(emptyList()))
            return
        }
        // A program without a channel publishes nothing at all on adRequests.
        program.channel?.let { channel ->
            adRepository
                .fetchAdRequests(program.id, channel.id, channel.category.code, program.status, deliveryType)
                .timeout(3, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(
                    { adRequests ->
                        adRequests
                            .filter { it.isArchivePreRoll }
                            .forEach { adRequest ->
                                dispatcher
                                    .adRequestTimes
                                    .onNext(adRequest to adRequest.positions.firstOrNull {
                                        // Each archive pre-roll is paired with its first position
                                        // at time 0, or with null when it has none. For example,
                                        // positions at 0 and 30 give the one at 0.
                                        it.time == 0
                                    })
                            }
                        // The full list is published after the per-request times, including
                        // requests that are not archive pre-rolls.
                        dispatcher.adRequests.onNext(Optional.ofNullable(adRequests))
                    },
                    {
                        // Any failure, including the three-second timeout, publishes an empty
                        // list, the same as for an unplayable program. The error then goes to
                        // dispatcher.onError without a retry.
                        dispatcher.adRequests
                            .onNext(Optional.ofNullable(emptyList()))
                        if (it is TimeoutException) {
                            Timber.w("Timeout ad request.")
                        }
                        dispatcher.onError(this, it)
                    }
                )
        }
    }

    fun onTouch(event: MotionEvent) {
        dispatcher.motionEvents.onNext(event)
    }

    /**
     * 予約された番組開始をスケジュールする。
     *
     * @param program 番組情報。
     */
    fun scheduleProgramStart(program: Program) {
        // The previous executor is shut down before a new one may be created, and scheduler then
        // points at the newest one.
        scheduler?.shutdown()
        when {
            program.isUpcoming -> {
                // A missing scheduled start time schedules nothing, though the old executor has
                // already been shut down.
                program.scheduledStartAt
                    ?.let { it.durationFromNow() }
                    ?.let { duration ->
                        Executors
                            .newSingleThreadScheduledExecutor()
                            .apply {
                                // 開始予定の10分前に実行する
                                val seconds = max(duration.seconds - 10 * 60, 0L)
                                // For a start 25 minutes away, this run waits 900 seconds. The
                                // re-entry then computes a delay of 0 and schedules an immediate
                                // task. For a start 5 minutes away, the delay is 0 from the
                                // outset.
                                schedule(
                                    Runnable {
                                        // After a positive delay the task re-enters with the same
                                        // captured program; once the delay is zero it connects the
                                        // comment socket. For an upcoming program the socket
                                        // therefore connects 10 minutes before the scheduled start
                                        // at the earliest.
                                        if (seconds > 0) {
                                            scheduleProgramStart(program)
                                        } else {
                                            commentClient.start(program)
                                        }
                                    },
                                    seconds,
                                    TimeUnit.SECONDS
                                )
                            }
                            .apply {
                                scheduler = this
                            }
                    }
            }
            // An on-air program connects at once. A program that is neither upcoming nor on air
            // only has its old executor shut down.
            program.isOnAir -> {
                commentClient.start(program)
            }
        }
    }

    fun clearPlayerSchedule() {
        // Stops the socket and drops the executor, so a later scheduleProgramStart starts from a
        // null scheduler.
        commentClient.stop()
        scheduler?.shutdown()
        scheduler = null
    }

    /**
     * サーバにコメントを投稿する。
     *
     * @param comment コメント。
     * @param position 動画の再生時間。
     */
    fun postComment(comment: String, position: Long) {
        // On success the emitted value is paired with the playback position on programIdAndTime,
        // and the posted-comment preference is set to true. A failure goes to dispatcher.onError
        // without a retry.
        commentClient
            .sendComment(comment, position)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    dispatcher
                        .programIdAndTime
                        .onNext(it to position)
                    hasPostedCommentPreference(application).set(true)
                },
                {
                    dispatcher.onError(this, it)
                }
            )
    }

    /**
     * 指定されたポジションに対して過去コメントを取得する。
     * @param commentActionType アクションタイプ。
     * @param programId プログラムID。
     * @param position 再生位置。
     * @param duration 取得期間。
     * @param count 取得数。
     * @param desc 降順に取得するかどうか。
     */
    fun getArchiveComment(
        commentActionType: SeekSource,
        programId: String,
        position: Long,
        duration: Long,
        count: Int,
        desc: Boolean = true
    ) {
        // The repository takes the opposite flag, so desc is inverted: the default desc = true
        // passes false.
        commentRepository
            .getComments(programId, position, duration, count, !desc)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    // Seek and scroll results carry their source on commentsWithState. Progress
                    // results go to the plain comments stream.
                    when (commentActionType) {
                        SeekSource.SEEK, SeekSource.SCROLL -> {
                            dispatcher.commentsWithState.onNext(it to commentActionType)
                        }
                        SeekSource.PROGRESS -> {
                            dispatcher.comments.onNext(it)
                        }
                    }
                },
                {
                    Timber.e(it, "onError")
                }
            )
    }

    /**
     * 様々なソースから取得した全てのコメントを設定する。
     * @param comments コメント。
     */
    fun setComments(comments: List<Comment>) {
        // Tagged PROGRESS on commentsWithState, whereas getArchiveComment sends its progress
        // results to comments.
        dispatcher.commentsWithState.onNext(comments to SeekSource.PROGRESS)
    }

    /**
     * 新しいコメントを表示する。
     * @param comment コメント。
     */
    fun showComment(comment: String) {
        dispatcher.commentInputs.onNext(comment)
    }

    fun clearComments() {
        dispatcher.refreshes.onNext(Unit)
    }

    fun setFullscreen(fullscreen: Boolean) {
        dispatcher.fullscreenState.onNext(fullscreen)
    }

    fun hideOverlay() {
        dispatcher.overlaySubject().onNext(true)
    }

    /**
     * The landscape comment list is switched on or off.
     */
    fun setCommentViewVisibility(visible: Boolean) {
        dispatcher.landscapeComments.onNext(visible)
    }

    /**
     * The text being typed in the comment input, for the comment preview.
     */
    fun changeTypingComment(comment: String) {
        dispatcher.typingComments.onNext(comment)
    }

    fun showPlaybackSpeed(speed: Int) {
        // Uses the same index rule as setPlaybackSpeed. This only announces the speed and does not
        // change it.
        dispatcher.commentEvents.onNext(PlaybackSpeed.values()[speed])
    }

    fun notifyPlaybackCompleted() {
        // STOP is sent before COMPLETED, so completion also records the stop event that stop()
        // would send.
        dispatcher.trackEvents.onNext(PlaybackAction.STOP)
        dispatcher.trackEvents.onNext(PlaybackAction.COMPLETED)
    }

    fun notifyPlaybackStart() {
        dispatcher.trackEvents.onNext(PlaybackAction.PROGRAM_PLAY)
    }

    /**
     * 番組のトラッキングデータを送信する。
     * @param program 番組情報。
     */
    fun trackProgramDetail(program: Program) {
        // Records a tracking entry of type "detail" with the program's id and current status.
        programRepository.addTracking(ProgramTracking(
            programId = program.id,
            status = program.status,
            type = "detail"
        ))
    }

    private fun buildAdUrl(
        url: String,
        program: Program,
        channel: Channel,
        adId: String,
        caBaseId: String,
        userId: String
    ): String {
        // Only the permalink is URL-encoded. The ids are appended exactly as given.
        return "$url?referrer=${Uri.encode(program.permalink)}" +
            "&uids.cab_device_id=$caBaseId" +
            "&uids.fresh_uid=$userId" +
            "&uids.gaid=$adId" +
            "&kv.channel=${channel.id}" +
            "&kv.program=${program.id}" +
            "&test_flag=${"product" != "product"}"
    }
}
