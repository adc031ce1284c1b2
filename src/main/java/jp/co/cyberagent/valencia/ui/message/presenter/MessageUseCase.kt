/*
 * Gives the view access to the message screen state held by MessageDispatcher. This covers
 * fragment change events, the paging marker processor, and the store's message streams.
 */
package jp.co.cyberagent.valencia.ui.message.presenter

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.data.model.Message
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.main.event.ChangeFragmentEvent
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

class MessageUseCase(
    private val dispatcher: MessageDispatcher
) : DispatcherStateSource(dispatcher) {
    fun observeFragments(): Flowable<ChangeFragmentEvent> {
        return dispatcher.fragmentProcessor.unwrapPresentFlowable()
    }

    /**
     * Returns the processor itself rather than a read-only Flowable, so callers can push values
     * into it as well as subscribe.
     */
    fun getMessageProcessor(): FlowableProcessor<Optional<String>> = dispatcher.messageProcessor

    /**
     * The key must equal CONVERTED_SCREEN_KEY in MessageInteractor, where the messages are
     * written.
     */
    fun messages(): Observable<List<Message>> = dispatcher.messageStore.observeMessages("20160121")

    /**
     * This uses the same screen key as messages, so it only finds messages stored by
     * MessageInteractor.
     */
    fun message(messageId: String): Observable<Message> = dispatcher.messageStore.observeLatestMessage(screenId = "20160121", messageId = messageId)
}
