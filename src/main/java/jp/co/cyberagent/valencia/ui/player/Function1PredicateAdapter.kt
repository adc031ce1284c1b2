/*
 * Exposes a Kotlin Boolean function as an RxJava Predicate that returns the function's answer.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Predicate

private class Function1PredicateAdapter<T>(private val function: Function1<T, Boolean>) : Predicate<T> {
    override fun test(p1: T): Boolean {
        return function.invoke(p1)
    }
}
