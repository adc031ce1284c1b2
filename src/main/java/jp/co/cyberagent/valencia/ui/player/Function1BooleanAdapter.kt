/*
 * Adapts a Kotlin function that returns a Boolean into an RxJava Predicate by invoking it
 * directly.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Predicate

private class Function1BooleanAdapter<T>(private val function: Function1<T, Boolean>) : Predicate<T> {
    override fun test(t: T): Boolean {
        return function.invoke(t)
    }

}
