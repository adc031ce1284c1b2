package jp.co.cyberagent.valencia.ui.message.presenter

import io.reactivex.functions.Consumer

// Swallows errors without handling them.
internal object NoOpErrorConsumer : Consumer<Throwable> {
    /**
     * Null is accepted as the type allows, and nothing is rethrown.
     */
    override fun accept(t: Throwable) {}
}
