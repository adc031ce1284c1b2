package jp.co.cyberagent.valencia.ui.backgroundplayer

import android.app.Application
import android.os.Looper
import com.github.aakira.playermanager.ExoPlayerManager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.IOException
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.data.api.AbemaAkamizedService
import jp.co.cyberagent.valencia.data.api.MetaService
import jp.co.cyberagent.valencia.data.api.SystemService
import jp.co.cyberagent.valencia.data.mapper.AppRepository
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.BackgroundPlayerStatePresenter
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.BackgroundPlayerViewModel
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerAction
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerStore
import jp.co.cyberagent.valencia.ui.util.playermessage.VideoController
import jp.co.cyberagent.valencia.ui.util.playermessage.bind
import jp.co.cyberagent.valencia.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import retrofit2.Retrofit

/**
 * The rules the background player runs on (VideoController.bind/releasePlayer over the background
 * presenters' streams): an idle player is retried only in the foreground, a stream error decides the
 * next retry and stops the player, and releasing frees the player and forgets action and store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BackgroundPlayerControllerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val registry = RepositoryRegistry()
    private val viewModel = BackgroundPlayerViewModel(registry)
    private val store = BackgroundPlayerStatePresenter(viewModel)
    private val calls = mutableListOf<String>()

    /** Records what the controller asks of the player. */
    private val action = object : PlayerAction {
        override val playbackControl: ExoPlayerManager get() = throw UnsupportedOperationException()
        override fun attachPlayerView(playerView: PlayerView) {}
        override fun playUrl(url: String) { calls += "playUrl" }
        override fun preparePlayer(program: Program?) { calls += "prepare" }
        override fun stopPlayback() { calls += "play" }
        override fun seekTo(position: Long) {}
        override fun startProgram(program: Program) {}
        override fun resumePlayback() { calls += "pause" }
        override fun updateProgram(program: Program) {}
        override fun release() { calls += "release" }
        override fun retry() { calls += "retry" }
        override fun mute() {}
        override fun reload() { calls += "free" }
        override fun hideOverlay() {}
    }

    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
    private val quality = VideoQualityController(registry, AppRepository(app, retrofit.create(SystemService::class.java),
            retrofit.create(MetaService::class.java), retrofit.create(AbemaAkamizedService::class.java)), app)

    private inner class Controller(var foreground: Boolean) : VideoController<PlayerAction, PlayerStore> {
        override val simplePlayerSystemStore: VideoQualityController? = quality
        override var videoAction: PlayerAction? = null
        override var videoStore: PlayerStore? = null
        override var program: Program? = aProgram()
        override val playerCreatedLifecycleDisposable = CompositeDisposable()
        override var reloadTimerDisposable: Disposable? = null
        override var retryWhenIdle = false
        override fun isInForeground() = foreground
        override fun prepare() {
            videoAction = action
            videoStore = store
        }
        override fun hideControls() {}
    }

    private fun aProgram() = Program(
        airTime = 600, announceProjectId = null, archivePaymentType = "free", archiveStreamUrl = null,
        casts = emptyList(), channel = null, commentCount = 0, createdAt = "", description = "",
        descriptionImageUrl = null, endAt = null, footprint = null, id = "pg-archive",
        isArchivePublished = true, lastViewCount = null, livePaymentType = "free", liveStreamUrl = null,
        originalId = null, originalThumbnailUrl = null, paymentStatus = "free", permalink = "",
        requiredProjectBonus = null, scheduledEndAt = null, scheduledStartAt = null, snsShareText = null,
        startAt = null, status = "archive", tags = emptyList(), thumbnailUrl = null, title = "Night drive",
        updatedAt = "", viewCount = 0, xStreamUrl = null
    )

    private fun bound(foreground: Boolean) = Controller(foreground).also {
        it.bind()
        viewModel.programResultSubject.onNext(Optional.of(aProgram()))
        calls.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun anIdlePlayerIsRetriedOnceAfterARetryableErrorOnlyInTheForegroundWhileItShouldPlay() {
        val shown = bound(foreground = true)
        fun idleAfter(error: Exception?, playWhenReady: Boolean): List<String> {
            error?.let { viewModel.errorSubject.onNext(it) }
            calls.clear()
            viewModel.playerStateSubject.onNext(PlayerStateChangedEvent(playWhenReady, Player.STATE_IDLE))
            idle()
            return calls.toList()
        }
        // A stop is idle too: without a retryable error first, idle is no reason to retry (retry stops and plays).
        assertTrue(idleAfter(null, true).isEmpty())
        assertEquals(listOf("retry"), idleAfter(ExoPlaybackException.createForSource(IOException("gone")), true))
        assertTrue(idleAfter(null, true).isEmpty())
        assertTrue(idleAfter(ExoPlaybackException.createForSource(IOException("gone")), false).isEmpty())

        shown.foreground = false
        assertTrue(idleAfter(ExoPlaybackException.createForSource(IOException("gone")), true).isEmpty())
    }

    @Test
    fun aStreamErrorStopsThePlayerAndDecidesTheNextRetryAndReleaseForgetsThePlayer() {
        val controller = bound(foreground = true)

        viewModel.errorSubject.onNext(ExoPlaybackException.createForSource(IOException("gone")))
        assertTrue(controller.retryWhenIdle)
        viewModel.errorSubject.onNext(IllegalStateException("decoder"))
        assertFalse(controller.retryWhenIdle)
        assertEquals(listOf("release", "release"), calls)

        calls.clear()
        controller.releasePlayer()
        // Stopped, then freed for good; no subscription is left to react to the player.
        assertEquals(listOf("release", "free"), calls)
        assertNull(controller.videoAction)
        assertNull(controller.videoStore)
        viewModel.playerStateSubject.onNext(PlayerStateChangedEvent(true, Player.STATE_IDLE))
        idle()
        assertEquals(listOf("release", "free"), calls)
    }

    @Test
    fun releasingWhileBufferingCancelsTheBufferingRetry() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val controller = bound(foreground = true)
            viewModel.playerStateSubject.onNext(PlayerStateChangedEvent(true, Player.STATE_BUFFERING))
            idle()
            controller.releasePlayer()
            calls.clear()

            // Still buffering 5 s on, but the player was released: nothing retries it.
            clock.advanceTimeBy(6, TimeUnit.SECONDS)
            idle()
            assertEquals(emptyList<String>(), calls)
        } finally {
            RxJavaPlugins.reset()
        }
    }
}
