/*
 * Exposes follow results and errors from the shared AppComponent to the UI. It also raises the
 * following tutorial when a follow result arrives while the stored tutorial flag is still false.
 */
package jp.co.cyberagent.valencia.ui.app.follow

import android.app.Application
import io.reactivex.Observable
import io.reactivex.subjects.Subject
import io.reactivex.rxkotlin.withLatestFrom
import jp.co.cyberagent.valencia.data.model.FollowingResult
import jp.co.cyberagent.valencia.data.prefs.prefsFollowingsTutorialShowed
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.ErrorEvent

class FollowingStore(provider: AppComponent,
                     private val app: Application) {
    private val provider: AppComponent = provider
    fun errors(): Subject<ErrorEvent> = provider.actionStore.errors
    /**
     * A new chain is built on every read. withLatestFrom drops results that arrive before the
     * preference observable has emitted, and the tutorial check runs once per subscriber for each
     * result.
     */
    val followingResults: Observable<FollowingResult>
        get() {
            val tutorialShown = app.prefsFollowingsTutorialShowed().asObservable()
            return provider.followingDispatcher.followingsObservable
                    .withLatestFrom(tutorialShown, {
                        result, tutorialShown ->
                        // A follow made before the tutorial was shown signals the tutorial subject
                        if (!tutorialShown && result.isFollowing) {
                            provider.followingDispatcher.tutorialShownSubject.onNext(true)
                        }
                        result
                    })
        }

    /**
     * Only true values pass, so subscribers see just the signals sent from followingResults.
     */
    fun followingTutorial(): Observable<Boolean> = provider.followingDispatcher.tutorialShownSubject.filter { it }

}
