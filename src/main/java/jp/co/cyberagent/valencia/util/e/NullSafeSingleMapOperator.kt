/*
 * Single operator that maps the success value with a transformer and passes subscription and error
 * signals through unchanged.
 */
package jp.co.cyberagent.valencia.util.e

import timber.log.Timber
import io.reactivex.SingleObserver
import io.reactivex.SingleOperator
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class NullSafeSingleMapOperator<T, R>(
    private val transformer: Function<in T, out R>
) : SingleOperator<R, T> {

  override fun apply(b: SingleObserver<in R>) = object : SingleObserver<T> {

    override fun onSubscribe(d: Disposable) = b.onSubscribe(d)
    override fun onError(t: Throwable) = b.onError(t)

    override fun onSuccess(t: T) {
      try {
        b.onSuccess(transformer.apply(t))
      } catch (e: Throwable) {
        // On a NullPointerException the input value is only logged, and the observer gets neither
        // onSuccess nor onError; any other throwable is forwarded as an error.
        if (e is NullPointerException) {
          Timber.e(e, "%s", t)
        } else {
          b.onError(e)
        }
      }
    }
  }
}
