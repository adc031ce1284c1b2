package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.functions.Predicate

// Adapts a Kotlin function to an Rx predicate.
internal class FunctionPredicate(private val function: (Any) -> Any?) : Predicate<Any> {
    override fun test(o: Any): Boolean {
        // Throws if the function returns null or anything but a Boolean.
        return function(o) as Boolean
    }
}
