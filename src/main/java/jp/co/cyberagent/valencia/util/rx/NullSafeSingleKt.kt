/*
 * Maps a Single through a lambda, logging rather than failing when the lambda throws
 * NullPointerException.
 */
package jp.co.cyberagent.valencia.util.rx

import io.reactivex.Single
import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.util.e.NullSafeSingleMapOperator

inline fun <T : Any, R : Any> Single<T>.mapWith(crossinline func: (T) -> R): Single<R> {
  return lift(NullSafeSingleMapOperator(Function<T, R> { t -> func(t) }))
}
