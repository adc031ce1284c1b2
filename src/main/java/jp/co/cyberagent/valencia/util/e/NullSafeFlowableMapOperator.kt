/*
 * Flowable operator that applies a mapping function to each item and forwards the result
 * downstream. Subscription, error and completion signals pass straight through, so only onNext
 * differs from a plain map.
 */
package jp.co.cyberagent.valencia.util.e

import timber.log.Timber
import io.reactivex.FlowableOperator
import io.reactivex.functions.Function
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class NullSafeFlowableMapOperator<T, R>(
    private val transformer: Function<in T, out R>
) : FlowableOperator<R, T> {

  override fun apply(b: Subscriber<in R>) = object : Subscriber<T> {

    override fun onSubscribe(s: Subscription) = b.onSubscribe(s)
    override fun onError(t: Throwable) = b.onError(t)
    override fun onComplete() = b.onComplete()
    override fun onNext(t: T) {
      try {
        b.onNext(transformer.apply(t))
      } catch (e: Throwable) {
        // A NullPointerException is logged with the input item, and that item is dropped without
        // ending the stream; any other throwable terminates downstream through onError.
        if (e is NullPointerException) {
          Timber.e(e, "%s", t)
        } else {
          b.onError(e)
        }
      }
    }
  }
}
