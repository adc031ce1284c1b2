/*
 * Holds the message screen's shared state. There are two serialized BehaviorProcessors, one for
 * fragment changes and one for the paging marker, and each replays its latest value to new
 * subscribers. It also holds the app-wide MessageStore taken from the provider.
 */
package jp.co.cyberagent.valencia.ui.message.presenter

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.main.event.ChangeFragmentEvent
import jp.co.cyberagent.valencia.ui.message.store.MessageStore
import jp.co.cyberagent.valencia.util.Optional

class MessageDispatcher(provider: AppModule) : ActionDispatcher(provider) {
    val fragmentProcessor: FlowableProcessor<Optional<ChangeFragmentEvent>> = BehaviorProcessor.create<Optional<ChangeFragmentEvent>>().toSerialized()

    val messageProcessor: FlowableProcessor<Optional<String>> = BehaviorProcessor.create<Optional<String>>().toSerialized()

    val messageStore: MessageStore = provider.messageStore
}
