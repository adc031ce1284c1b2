/*
 * Wraps a Kotlin function as an RxJava Function that returns its possibly null result.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function

private class Function1Adapter<T, R>(private val function: Function1<T, R?>) : Function<T, R?> {
    override fun apply(p1: T): R? {
        return function.invoke(p1)
    }
}
