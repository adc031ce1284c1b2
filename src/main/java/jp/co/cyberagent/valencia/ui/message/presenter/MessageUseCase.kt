package jp.co.cyberagent.valencia.ui.message.presenter

import io.reactivex.f_2
import io.reactivex.i.b_2
import io.reactivex.q
import jp.co.cyberagent.valencia.data.model.Message
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.main.event.ChangeFragmentEvent
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

class MessageUseCase(
    private val dispatcher: MessageDispatcher
) : DispatcherStateSource(dispatcher) {
    fun observeFragments(): f_2<ChangeFragmentEvent> {
        return dispatcher.fragmentProcessor.unwrapPresentFlowable()
    }

    fun getMessageProcessor(): b_2<Optional<String>> = dispatcher.messageProcessor

    /**
     * The key must equal CONVERTED_SCREEN_KEY in MessageInteractor, the key rows are inserted
     * under.
     */
    fun loadMessages(): q<List<Message>> = dispatcher.messageStore.observeMessages("20160121")

    /**
     * This uses the same screen key as loadMessages, so it only finds messages stored by
     * MessageInteractor.
     */
    fun loadMessage(messageId: String): q<Message> = dispatcher.messageStore.observeLatestMessage(screenPk = "20160121", messageId = messageId)
}
