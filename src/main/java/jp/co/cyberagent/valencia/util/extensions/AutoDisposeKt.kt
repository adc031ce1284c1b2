package jp.co.cyberagent.valencia.util.extensions

import android.view.View
import com.uber.autodispose.LifecycleScopeProvider
import com.uber.autodispose.android.ViewLifecycleEvent
import com.uber.autodispose.android.ViewScopeProvider
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Emits the first lifecycle event equal to e. Emitting it is what ends the streams scoped below,
 * and if the event never comes they are never disposed.
 */
fun <E> LifecycleScopeProvider<E>.firstEventMatching(e: E) =
    lifecycle()
        .filter { it == e }
        .firstElement()

// region Flowable

fun <T, E> io.reactivex.f_2<T>.autoDisposeFlowable(lifecycleScopeProvider: LifecycleScopeProvider<E>
        , compareEvent: E
): com.uber.autodispose.l<T> =
    this.i(com.uber.autodispose.b_2.a(lifecycleScopeProvider.firstEventMatching(compareEvent)).a())

/**
 * Each OnDetach variant builds a new ViewScopeProvider, so the stream ends at the next DETACH of
 * that view.
 */
fun <T> io.reactivex.f_2<T>.autoDisposeFlowableOnDetach(view: View): com.uber.autodispose.l<T> =
    this.i(com.uber.autodispose.b_2.a(
            ViewScopeProvider.from(view).firstEventMatching(ViewLifecycleEvent.DETACH)).a())

// endregion

// region Observable

fun <T, E> Observable<T>.autoDisposeObservable(lifecycleScopeProvider: LifecycleScopeProvider<E>
        , compareEvent: E
): com.uber.autodispose.q<T> =
    this.to(com.uber.autodispose.b_2.a(lifecycleScopeProvider.firstEventMatching(compareEvent)).b())

/**
 * Same scoping as the Flowable variants; only the wrapper type returned differs.
 */
fun <T> Observable<T>.autoDisposeObservableOnDetach(view: View): com.uber.autodispose.q<T> =
    this.to(com.uber.autodispose.b_2.a(
            ViewScopeProvider.from(view).firstEventMatching(ViewLifecycleEvent.DETACH)).b())

// endregion

// region Maybe

fun <T> Maybe<T>.autoDisposeMaybeOnDetach(view: View): com.uber.autodispose.o<T> =
    this.c(com.uber.autodispose.b_2.a(
            ViewScopeProvider.from(view).firstEventMatching(ViewLifecycleEvent.DETACH)).c())

// endregion

// region Single

fun <T> io.reactivex.z<T>.autoDisposeSingleOnDetach(view: View): com.uber.autodispose.u<T> =
    this.e(com.uber.autodispose.b_2.a(
            ViewScopeProvider.from(view).firstEventMatching(ViewLifecycleEvent.DETACH)).d())

// endregion
