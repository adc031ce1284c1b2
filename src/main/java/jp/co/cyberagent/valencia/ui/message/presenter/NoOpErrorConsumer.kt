package jp.co.cyberagent.valencia.ui.message.presenter

import io.reactivex.d.g

// Swallows errors without handling them.
internal object NoOpErrorConsumer : g<Throwable> {
    /**
     * Null is accepted as the type allows, and nothing is rethrown.
     */
    override fun a(t: Throwable?) {}
}
