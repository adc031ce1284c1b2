/*
 * Runs the message screen's actions on the IO scheduler. Pages of messages from the repository are
 * stored in MessageStore under one fixed screen key. The next paging marker and any fragment
 * changes are pushed through MessageDispatcher's processors. loadMessage fetches one message and
 * then calls markRead, and observeReadStatus forwards read status to the account events. Failures
 * go to dispatcher.onError with a listener that repeats the same call.
 */
package jp.co.cyberagent.valencia.ui.message.presenter

import android.support.v4.app.Fragment
import android.view.View
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.data.mapper.MessageRepository
import jp.co.cyberagent.valencia.data.model.Message
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.main.event.ChangeFragmentEvent
import jp.co.cyberagent.valencia.util.Optional

class MessageInteractor(
    private val provider: AppModule,
    private val dispatcher: MessageDispatcher,
    private val messageRepository: MessageRepository) {

    fun showFragment(fragment: Fragment, view: View? = null) {
        dispatcher.fragmentProcessor.onNext(Optional.of(ChangeFragmentEvent(fragment, view)))
    }

    fun clearContent() {
        // The empty Optional replaces the processor's replayed value, so new subscribers no longer
        // receive the last fragment.
        dispatcher.fragmentProcessor.onNext(Optional.empty<ChangeFragmentEvent>())
    }

    fun loadLatest() {
        messageRepository.getMessages(limit = MESSAGE_LIMIT)
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                dispatcher.messageStore.insertAll(CONVERTED_SCREEN_KEY, response.data)
                // A null meta or nextMarker becomes an empty Optional, because RxJava processors
                // cannot emit null.
                dispatcher.messageProcessor.onNext(Optional.ofNullable(response.meta?.nextMarker))
                // An empty first page inserts nothing, so a screen change is published explicitly
                // to notify observers of this key anyway.
                if (response.data.isEmpty()) {
                    dispatcher.messageStore.publishScreenChange(CONVERTED_SCREEN_KEY)
                }
            }, { e ->
                dispatcher.onError(this, e, errorListener = { loadLatest() })
            })
    }

    fun loadOlder(marker: String?) {
        messageRepository.getMessages(marker, MESSAGE_LIMIT)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    if (!response.data.isEmpty()) {
                        // An empty older page is ignored, so neither the store nor the marker held
                        // in messageProcessor changes.
                        dispatcher.messageStore.insertAll(CONVERTED_SCREEN_KEY, response.data)
                        dispatcher.messageProcessor.onNext(Optional.ofNullable(response.meta?.nextMarker))
                    }
                }, { e ->
                    dispatcher.onError(this, e, errorListener = { loadOlder(marker) })
                }
            )
    }

    /**
     * メッセージを未読→既読にする。
     * 未読のメッセージIDをもとにリクエストする
     */
    fun loadMessage(messageId: String) {
        messageRepository
                .getMessage(messageId)
                .subscribeOn(Schedulers.io())
                .subscribe({ message ->
                    markRead(message)
                }, { e ->
                    dispatcher.onError(this, e, errorListener = { loadMessage(messageId) })
                })
    }

    fun markRead(message: Message) {
        messageRepository
                .markMessageRead(message.id)
                .timeout(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({ status ->
                    provider.messageStore.updateDbIds(message.copy(isRead = status.isRead))
                }, { e ->
                    provider.messageStore.updateDbIds(message)
                    // After a failure or the 3-second timeout, the store still receives the
                    // message with its read flag unchanged, and then the error is reported with a
                    // retry of markRead.
                    dispatcher.onError(this, e, errorListener = { markRead(message) })
                })
    }

    /**
     * Errors on this stream are swallowed by NoOpErrorConsumer, and no retry is set up.
     */
    fun observeReadStatus() {
        messageRepository
                .markStatusRead()
                .subscribeOn(Schedulers.io())
                .subscribe(io.reactivex.functions.Consumer { status ->
                    provider.accountEvents.messageStatusSubject.onNext(status)
                }, NoOpErrorConsumer)
    }

    companion object {
        /**
         * The same key is hard-coded in MessageUseCase, and the two must match or the use case
         * sees none of the stored messages.
         */
        private const val CONVERTED_SCREEN_KEY = "20160121"
        /**
         * This is the page size for both loadLatest and loadOlder.
         */
        private const val MESSAGE_LIMIT = 25
    }
}
