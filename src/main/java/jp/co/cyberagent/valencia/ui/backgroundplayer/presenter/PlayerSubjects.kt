package jp.co.cyberagent.valencia.ui.backgroundplayer.presenter

import android.net.NetworkInfo
import android.view.View
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.util.Optional

class PlayerSubjects @Inject constructor(
    provider: AppComponent
) {

    /**
     * Behavior subjects replay their latest value to new subscribers. Network info starts empty,
     * while fullscreen starts as true.
     */
    val networkInfoSubject = BehaviorSubject.create<NetworkInfo>()

    /**
     * Publish subjects deliver only values emitted after subscribing. toSerialized lets onNext be
     * called from several threads without overlapping.
     */
    val viewVisibilitySubject = PublishSubject.create<Pair<View, Boolean>>().toSerialized()

    val soundOnlySubject = PublishSubject.create<Optional<Boolean>>().toSerialized()

    val playingSubject = PublishSubject.create<Boolean>().toSerialized()

    val bufferingSubject = PublishSubject.create<Boolean>().toSerialized()

    val fullscreenSubject = BehaviorSubject.createDefault(true).toSerialized()
}
