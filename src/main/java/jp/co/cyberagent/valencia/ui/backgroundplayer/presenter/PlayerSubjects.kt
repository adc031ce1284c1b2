/*
 * Holds the processors PlayerEventEmitter feeds for network, visibility, sound-only, playing,
 * buffering and fullscreen state. networkInfoSubject replays the latest NetworkInfo to new
 * subscribers. fullscreenSubject starts as true, and the publish processors only reach subscribers
 * present when a value is sent.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer.presenter

import android.net.NetworkInfo
import android.view.View
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.util.Optional

class PlayerSubjects @Inject constructor(
    provider: AppComponent
) {

    val networkInfoSubject = BehaviorProcessor.create<NetworkInfo>()

    val viewVisibilitySubject = PublishProcessor.create<Pair<View, Boolean>>().toSerialized()

    val soundOnlySubject = PublishProcessor.create<Optional<Boolean>>().toSerialized()

    val playingSubject = PublishProcessor.create<Boolean>().toSerialized()

    val bufferingSubject = PublishProcessor.create<Boolean>().toSerialized()

    val fullscreenSubject = BehaviorProcessor.createDefault(true).toSerialized()
}
