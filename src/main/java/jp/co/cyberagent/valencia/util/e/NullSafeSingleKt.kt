package jp.co.cyberagent.valencia.util.e

import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * The lambda is wrapped as a Function and lifted through NullSafeSingleMapOperator.
 */
inline fun <T : Any, R : Any> Single<T>.map(crossinline func: (T) -> R): Single<R> {
  return lift(NullSafeSingleMapOperator(Function<T, R> { t -> func(t) }))
}
