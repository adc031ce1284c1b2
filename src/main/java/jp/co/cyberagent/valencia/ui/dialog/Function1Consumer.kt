/*
 * Adapts a one-argument Kotlin lambda to an RxJava Consumer by forwarding each value.
 */
package jp.co.cyberagent.valencia.ui.dialog

import io.reactivex.functions.Consumer

internal class Function1Consumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
