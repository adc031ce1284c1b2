package jp.co.cyberagent.valencia.ui.player.presenter

/**
 * Adapts a Kotlin function to io.reactivex.d.h; a passes its argument straight through and returns
 * the result.
 */
internal class Function1Adapter(private val function: Function1<Any?, Any?>) : io.reactivex.d.h<Any?, Any?> {
    override fun a(o: Any?): Any? {
        return function(o)
    }
}
