package jp.co.cyberagent.valencia.ui.app.account

import io.reactivex.functions.Consumer

/**
 * Discards the Unit result of completed cache clears.
 */
object NoOpUnitConsumer : Consumer<Unit> {
    override fun accept(u: Unit) { /* Do nothing. */ }
}
