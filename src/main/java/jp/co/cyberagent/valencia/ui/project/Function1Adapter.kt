/*
 * Wraps a Kotlin one-argument function as an RxJava Function, passing each apply call straight to
 * invoke.
 */
package jp.co.cyberagent.valencia.ui.project

import io.reactivex.functions.Function

internal class Function1Adapter(private val function: Function1<Any?, Any?>) : Function<Any?, Any?> {

    override fun apply(t: Any): Any? {
        return function.invoke(t)
    }
}
