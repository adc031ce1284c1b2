/*
 * Binds Rx subscriptions to a lifetime with AutoDispose. Each helper converts the stream through
 * to() into a subscribe proxy, which disposes the subscription when a scope Maybe emits. That
 * scope is either the first matching event from a LifecycleScopeProvider or the first detach of a
 * View, so callers must subscribe through the returned proxy.
 */
package jp.co.cyberagent.valencia.util.extensions

import android.view.View
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.LifecycleScopeProvider
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.SingleSubscribeProxy
import com.jakewharton.rxbinding2.view.detaches
import com.uber.autodispose.android.ViewScopeProvider
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Emits once, at the first lifecycle event equal to e, then completes; earlier events are ignored.
 */
fun <E> LifecycleScopeProvider<E>.firstEventMatching(e: E) =
    lifecycle()
        .filter { it == e }
        .firstElement()

// region Flowable

fun <T, E> Flowable<T>.autoDisposeFlowable(lifecycleScopeProvider: LifecycleScopeProvider<E>
        , compareEvent: E
): FlowableSubscribeProxy<T> =
    this.to(AutoDispose.with(lifecycleScopeProvider.firstEventMatching(compareEvent)).forFlowable())

/**
 * detaches() emits when the view leaves the window, and firstElement turns that into a one-shot
 * scope, so the subscription lasts until the first detach.
 */
fun <T> Flowable<T>.autoDisposeFlowableOnDetach(view: View): FlowableSubscribeProxy<T> =
    this.to(AutoDispose.with(
            view.detaches().firstElement()).forFlowable())

// endregion

// region Observable

fun <T, E> Observable<T>.autoDisposeObservable(lifecycleScopeProvider: LifecycleScopeProvider<E>
        , compareEvent: E
): ObservableSubscribeProxy<T> =
    this.to(AutoDispose.with(lifecycleScopeProvider.firstEventMatching(compareEvent)).forObservable())

fun <T> Observable<T>.autoDisposeObservableOnDetach(view: View): ObservableSubscribeProxy<T> =
    this.to(AutoDispose.with(
            view.detaches().firstElement()).forObservable())

// endregion

// region Maybe

fun <T> Maybe<T>.autoDisposeMaybeOnDetach(view: View): MaybeSubscribeProxy<T> =
    this.to(AutoDispose.with(
            view.detaches().firstElement()).forMaybe())

// endregion

// region Single

fun <T> Single<T>.autoDisposeSingleOnDetach(view: View): SingleSubscribeProxy<T> =
    this.to(AutoDispose.with(
            view.detaches().firstElement()).forSingle())

// endregion
