package jp.co.cyberagent.valencia.ui.app.follow

import io.reactivex.k.b
import io.reactivex.k.d
import jp.co.cyberagent.valencia.data.model.FollowingResult

class FollowingDispatcher {
    val followingsObservable: d<FollowingResult> = b.a<FollowingResult>().d()
    val tutorialShownSubject: d<Boolean> = b.a<Boolean>().d()

    /**
     * BaseFollowAction publishes each successful follow result here for FollowingStore.
     */
    fun publish(result: FollowingResult) = followingsObservable.onNext(result)
}
