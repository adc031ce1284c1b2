/*
 * Shared hub for follow events. Both subjects are serialized PublishSubjects, so subscribers miss
 * anything emitted before they subscribed.
 */
package jp.co.cyberagent.valencia.ui.app.follow

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import jp.co.cyberagent.valencia.data.model.FollowingResult

class FollowingDispatcher {
    val followingsObservable: Subject<FollowingResult> = PublishSubject.create<FollowingResult>().toSerialized()
    val tutorialShownSubject: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()

    fun publish(result: FollowingResult) = followingsObservable.onNext(result)
}
