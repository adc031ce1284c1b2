/*
 * Passes each Boolean through unchanged; apply delegates to identity, which returns its argument.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function

object IdentityBooleanMapper: Function<Boolean, Boolean> {
    fun identity(it: Boolean): Boolean {
        return it
    }

    override fun apply(it: Boolean): Boolean {
        return identity(it)
    }
}
