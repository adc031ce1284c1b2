package jp.co.cyberagent.valencia.ui.player.presenter

/**
 * Adapts a Kotlin function to RxJava's Function; apply passes its argument straight through and returns
 * the result.
 */
internal class Function1Adapter(private val function: Function1<Any?, Any?>) : io.reactivex.functions.Function<Any, Any> {
    override fun apply(o: Any): Any {
        return function(o)!!
    }
}
