/*
 * Extension that maps each Flowable item through a lambda, logging and skipping items whose
 * mapping throws NullPointerException.
 */
package jp.co.cyberagent.valencia.util.e

import io.reactivex.Flowable
import io.reactivex.functions.Function

inline fun <T : Any, R : Any> Flowable<T>.nullSafeMap(crossinline func: (T) -> R): Flowable<R> {
  return lift(NullSafeFlowableMapOperator(Function<T, R> { t -> func(t) }))
}
