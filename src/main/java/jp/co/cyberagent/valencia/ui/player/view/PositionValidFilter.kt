/*
 * Drops the -1 value that marks a seek target equal to the current position.
 */
package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.functions.Predicate

internal object PositionValidFilter : Predicate<Long> {
    override fun test(it: Long): kotlin.Boolean = it != -1L
}
