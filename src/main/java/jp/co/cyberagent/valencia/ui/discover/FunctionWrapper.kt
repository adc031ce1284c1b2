/*
 * Adapts a Kotlin lambda to RxJava's Function by forwarding apply.
 */
package jp.co.cyberagent.valencia.ui.discover

internal class FunctionWrapper<T, R>(private val function: (T) -> R) : io.reactivex.functions.Function<T, R> {
  override fun apply(t: T): R = function(t)
}
