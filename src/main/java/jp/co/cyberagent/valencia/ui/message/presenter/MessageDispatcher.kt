package jp.co.cyberagent.valencia.ui.message.presenter

import io.reactivex.i.a_2
import io.reactivex.i.b_2
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.main.event.ChangeFragmentEvent
import jp.co.cyberagent.valencia.ui.message.store.MessageStore
import jp.co.cyberagent.valencia.util.Optional

class MessageDispatcher(provider: AppModule) : ActionDispatcher(provider) {
    /**
     * Optional lets an empty value be emitted, such as a missing next marker.
     */
    val fragmentProcessor: b_2<Optional<ChangeFragmentEvent>> = a_2.m<Optional<ChangeFragmentEvent>>().n()

    val messageProcessor: b_2<Optional<String>> = a_2.m<Optional<String>>().n()

    /**
     * This is taken from provider.messageStore, which markRead also writes to directly.
     */
    val messageStore: MessageStore = provider.messageStore
}
