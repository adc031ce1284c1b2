package jp.co.cyberagent.valencia.ui.backgroundplayer

import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.NotificationStateSource
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerEventEmitter
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerSubjects
import java.lang.reflect.Proxy
import org.junit.Test

/**
 * The background player's notification follows (playing, sound only, available): the services
 * rebuild the notification from notificationStateFlowable on every change.
 */
class NotificationStateSourceTest {

    // PlayerSubjects takes the app component but reads nothing from it.
    private val app = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppComponent::class.java)) { _, _, _ ->
        throw UnsupportedOperationException()
    } as AppComponent

    private val subjects = PlayerSubjects(app)
    private val source = NotificationStateSource(subjects)
    private val emitter = PlayerEventEmitter(subjects)

    @Test
    fun theNotificationWaitsForThePlaybackFlagsThenFollowsEveryChange() {
        val states = source.notificationStateFlowable().test()

        // Nothing is known before the service reports playback; availability alone starts as true.
        states.assertNoValues()

        // The service starts in sound-only mode (BackgroundPlayerService: emitPlaybackFlags(true, isSoundOnly)).
        emitter.emitPlaybackFlags(true, true)
        states.assertValuesOnly(Triple(true, true, true))

        // Back to video, then the program stops being available, then playback pauses.
        emitter.emitBuffering(false)
        emitter.emitFullscreen(false)
        emitter.emitPlaying(false)
        states.assertValuesOnly(
            Triple(true, true, true),
            Triple(true, false, true),
            Triple(true, false, false),
            Triple(false, false, false)
        )
    }
}
