/*
 * Adapts a Kotlin function that produces a nullable Map into an RxJava Function that returns its
 * result.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function

internal class Function1MapAdapter<T, K, V>(private val function: Function1<T, Map<K, V>?>) : Function<T, Map<K, V>?> {
    override fun apply(t: T): Map<K, V>? {
        return function.invoke(t)
    }
}
