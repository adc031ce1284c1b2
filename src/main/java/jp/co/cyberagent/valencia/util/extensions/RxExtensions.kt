package jp.co.cyberagent.valencia.util.extensions

import java.util.concurrent.TimeUnit

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.ofType
import jp.co.cyberagent.valencia.util.Optional

/**
 * Returns the result of add; a CompositeDisposable that is already disposed disposes this one and
 * returns false.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable) = compositeDisposable.add(this)

/**
 * Extension method for [Flowable]'s of [Optional]. Filters out all empty [Optional] values and
 * maps the remaining elements to type [T].
 */
fun <T> Flowable<Optional<T>>.unwrapPresentFlowable(): Flowable<T> =
    this.filter { it.isPresent }.map { it.value }

/**
 * Extension method for [Observable]'s of [Optional]. Filters out all empty [Optional] values and
 * maps the remaining elements to type [T].
 */
fun <T> Observable<Optional<T>>.unwrapPresentObservable(): Observable<T> =
    this.filter { it.isPresent }.map { it.value }

fun <T> Observable<T>.retryWithDelay(delay: Long, timeUnit: TimeUnit,
                                     predicate: (Throwable) -> Boolean): Observable<T> {
    // Retries with no attempt limit for as long as the predicate accepts the error.
    return retryWhen {
        it.flatMap { throwable ->
            if (predicate(throwable)) {
                // Emitting an item resubscribes to the source once the fixed delay has passed, the
                // same delay for every attempt.
                Observable.just(throwable).delay(delay, timeUnit)
            } else {
                // Rejected errors end the stream with the original throwable.
                Observable.error(throwable)
            }
        }
    }
}

/**
 * Groups elements emitted by a [Flowable] in pairs that include the previously
 * emitted item and the current item.
 *
 * For example, if a [Flowable] emits the Integers [1, 2, 3, 4, 5] in that
 * order, then [pairwise] will yield the following [Flowable]:
 * [(null, 1), (1, 2), (2, 3), (3, 4), (4, 5)]
 *
 * @param initialValue Optional value used as the initial value of the first
 * [Pair.first] value.
 */
fun <T : Any> Flowable<T>.pairwise(initialValue: T? = null): Flowable<Pair<T?, T>> =
        this.scan(initialValue to initialValue) { pair, current -> pair.second to current }
                .skip(1) // The first pair is the seed. Skip it.
                .filter { it.second != null } // Keep only pairs with a current value.
                .ofType<Pair<T?, T>>()

/**
 * Similar to [pairwise], but takes a non-null [initialValue] and does not filter the pairs.
 *
 * This has the same result as
 * ```
 * flowable.startWith(initialValue).pairwise().skip(1)
 * ```
 */
fun <T : Any> Flowable<T>.pairwiseSkipInitial(initialValue: T)
        : Flowable<Pair<T, T>> =
        this.scan(initialValue to initialValue) { pair, current -> pair.second to current }
                .skip(1)
                .ofType<Pair<T, T>>()
