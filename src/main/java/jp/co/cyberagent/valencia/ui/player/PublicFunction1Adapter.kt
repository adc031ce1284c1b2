/*
 * Wraps a Kotlin function that takes Any? as an RxJava Function over non-null Any inputs.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function

class PublicFunction1Adapter<R>(private val function: Function1<Any?, R?>) : Function<Any, R?> {
    override fun apply(p1: Any): R? {
        return function.invoke(p1)
    }
}
