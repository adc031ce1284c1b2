package jp.co.cyberagent.valencia.ui.player

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import io.reactivex.disposables.CompositeDisposable
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.GlideRequests
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.incrementPlayedProgramCount
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityClass
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.player.view.AdVideoView
import jp.co.cyberagent.valencia.ui.player.view.PlayerQuestionnaireView2
import jp.co.cyberagent.valencia.ui.player.view.ProjectAnnounceView
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.util.extensions.ViewUtils
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.view.AspectRatioRelativeLayout
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirst

abstract class PlayerLayout2 (
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : RelativeLayout(context, attrs, defStyle) {

    private val glide: GlideRequests = GlideApp.with(context)
    /**
     * The context must be an Activity, or constructing this view throws ClassCastException.
     */
    private val activity: Activity = context as Activity
    private var presenter: PlayerPresenter? = null
    private var viewModel: PlayerViewModel? = null

    /**
     * These three must be assigned before releasePlayer or stop runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleDisposable: CompositeDisposable
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var overlayDisposable: CompositeDisposable

    private var questionnaireView: PlayerQuestionnaireView2? = null
    private var projectAnnounceView: ProjectAnnounceView? = null

    private val statusBarHeight: Int by lazy {
        // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize(0) then
        // throws Resources.NotFoundException.
        resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
    }

    protected val bottomBarHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.player_bottom_bar_height)
    }

    protected val aspectRatio : Float by lazy {
        16f / 9f
    }

    private var loaded = false

    /**
     * Ad Video View which is used for ad playback.
     */
    protected abstract fun getAdVideoView(): AdVideoView


    protected abstract fun getBackgroundShadowView(): View
    protected abstract fun getAspectRatioRelativeLayout() : AspectRatioRelativeLayout

    private fun releasePlayer() {
        presenter?.resumePlayback()
        presenter?.resumeAds()
        presenter?.resetPlayer()

        presenter?.showAdUi()
        presenter?.hideAdUi()
        presenter?.refreshQuestionnaire()

        presenter?.unmute()
        presenter?.notifyTopicUpdate()
        presenter?.stopPlaybackTimer()

        getOverlayViews().forEach {
            it.resetComments()
        }


        projectAnnounceView?.onStop()
        getCommentView().resetComments()
        getInformationView().onHide()
        getPortraitSeekBar().reset()

        compositeDisposable.a()
        overlayDisposable.a()

        ViewUtils.allowScreenOff(activity)

        viewModel?.let {
            // This is not awaited, so releasePlayer returns before the position is restored.
            launch(CommonPool) { it.restorePlaybackPosition(this@PlayerLayout2) }
        }
    }

    internal suspend fun stop() {

        presenter?.clearAdState()

        viewModel?.let {
            context.incrementPlayedProgramCount()
            // The coroutine captures the view model, so it still has it after the field is cleared
            // below.
            launch(CommonPool) { it.viewingTime(this@PlayerLayout2) }
        }

        presenter?.preparePlayer(null)
        getOverlayViews().forEach {
            it.disposeCreatedLifecycle()
        }
        projectAnnounceView?.unbind()
        getCommentView().disposeCreatedLifecycle()
        getInformationView().clear()
        getPortraitSeekBar().clear()

        lifecycleDisposable.a()

        // After this, calls through presenter and viewModel do nothing until new ones are set.
        presenter = null
        viewModel = null

        loaded = false
        ViewUtils.allowScreenOff(activity)
    }

    internal suspend fun hidePreviewImage() {
        // stop clears viewModel, but this block keeps its receiver; the preview is cleared even
        // without a view model.
        viewModel?.run {
            reset()
            releasePlayer()
            stop()
        }
        glide.clear(getPreviewImage())
    }


    /**
     * Checks whether the current program can be played.
     * Archived programs are always playable; otherwise [Program.isPlayable] decides.
     */
    suspend internal fun checkPlayable(): Boolean {

        // This is false without a view model; an archived program skips the playable check.
        return viewModel?.run {
            val isArchived = unwrapPresentFlowable(currentProgram())
                    .map(Program::isArchive)
                    .awaitFirst()
            if (isArchived) true else programViews()
                    .map(Program::isPlayable)
                    .awaitFirst()
        } ?: false
    }  


    /**
     * Checks whether the given program has a questionnaire.
     */
    suspend internal fun hasQuestionnaire(): Boolean {
        return viewModel?.run {
            // A null questionnaire flow gives false; awaitFirst throws NoSuchElementException if
            // the flow completes empty.
            questionnaire()?.map { (_, questionnaire) -> questionnaire != null }?.awaitFirst()
        } ?: false
    }


    internal suspend fun isEndCardShown(): Boolean {
        return if(hasQuestionnaire()) {
            questionnaireView?.isQuestionnaireShown() ?: false
        } else {
            false
        }
    }


    abstract fun playStream(url: String)



    /**
     * Loads a given stream to the player but does not start playback.
     */
    private fun loadStream(program: Program, isAdsEnabled: Boolean, quality: VideoQualityClass) {
        program.getStreamUrl(isAdsEnabled, quality)?.let { presenter?.setDataSource(it) }
    }


    private fun loadAndPlayStream(program: Program, isAdsEnabled: Boolean, quality: VideoQualityClass) {
        program.getStreamUrl(isAdsEnabled, quality)?.let {
            presenter?.setDataSource(it)
            presenter?.stopPlayback()
        }
    }


    private fun seekToResumePosition(program: Program) {

        // With no air time the clamps below have no effect and progress is close to zero.
        val airTime = program.airTime ?: Int.MAX_VALUE

        // A resume time takes precedence and returns even for non-archive programs, so the
        // footprint and start time are then skipped.
        program.attribute.resumeTime?.let {
            if (program.isArchive) {
                // The resume position is clamped to the air time.
                presenter?.seekTo(Math.min(it, airTime) * 1000L)
            }
            return
        }

        program.footprint?.lastPosition?.let {
            // For example, 300 of 600 gives 0.5 and seeks to 300000, while 570 of 600 gives 0.95
            // and falls through to the start time.
            val progress = it.toFloat() / airTime.toFloat()
            if (progress < 0.95) {
                presenter?.seekTo(it * 1000L)
                return
            }
        }

        if (program.startTime > 0) {
            presenter?.seekTo(Math.min(program.startTime, airTime) * 1000L)
            ToastUtil.show(context, R.string.player_message_skipped_to_start_time)
        }
    }


    /**
     * Returns whether the given program is being casted or is waiting to be casted.
     */
    private fun tryCast(program: Program, playbackState: CastPlaybackState?): Boolean {
        val url = program.getStreamUrl()
        // A null playback state means not casting.
        return (playbackState?.isPlaying(url) == true) || (playbackState?.isConnectingTo(url) == true)
    }

}
