/*
 * Adapts a Kotlin one-argument function to RxJava's Function, asserting every result is non-null.
 */
package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.functions.Function

private class KotlinFunctionMapper(private val f: Function1<Any?, Any?>) : Function<Any, Any> {
    override fun apply(t: Any): Any = f(t)!!
}
