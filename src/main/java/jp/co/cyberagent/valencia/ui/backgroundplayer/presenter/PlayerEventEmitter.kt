/*
 * Thin writer that turns UI and network events into onNext calls on PlayerSubjects. emitSoundOnly
 * wraps the flag in Optional.of, while emitRequestCleared sends Optional.empty, so subscribers can
 * tell a cleared request apart from false. emitPlaybackFlags pushes the playing value before the
 * buffering value.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer.presenter

import android.net.NetworkInfo
import android.view.View
import javax.inject.Inject
import jp.co.cyberagent.valencia.util.Optional

class PlayerEventEmitter @Inject constructor(
    private val dispatcher: PlayerSubjects
) {

    fun emitNetworkInfo(networkInfo: NetworkInfo) {
        dispatcher.networkInfoSubject.onNext(networkInfo)
    }

    fun emitViewVisibility(view: View, isVisible: Boolean) {
        dispatcher.viewVisibilitySubject.onNext(view to isVisible)
    }

    fun emitSoundOnly(isSoundOnly: Boolean) {
        dispatcher.soundOnlySubject.onNext(Optional.of(isSoundOnly))
    }

    fun emitRequestCleared() {
        dispatcher.soundOnlySubject.onNext(Optional.empty())
    }

    fun emitPlaybackFlags(isPlaying: Boolean, isBuffering: Boolean) {
        dispatcher.playingSubject.onNext(isPlaying)
        dispatcher.bufferingSubject.onNext(isBuffering)
    }

    fun emitPlaying(isPlaying: Boolean) {
        dispatcher.playingSubject.onNext(isPlaying)
    }

    fun emitBuffering(isBuffering: Boolean) {
        dispatcher.bufferingSubject.onNext(isBuffering)
    }

    fun emitFullscreen(isFullscreen: Boolean) {
        dispatcher.fullscreenSubject.onNext(isFullscreen)
    }
}
