/*
 * Builds the message screen's dispatcher, interactor and use case. The dispatcher has to be
 * created first because the same instance is passed to both of the others. The interactor writes
 * into it, and the use case reads from it.
 */
package jp.co.cyberagent.valencia.ui.message.module

import jp.co.cyberagent.valencia.data.mapper.MessageRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.message.presenter.MessageDispatcher
import jp.co.cyberagent.valencia.ui.message.presenter.MessageInteractor
import jp.co.cyberagent.valencia.ui.message.presenter.MessageUseCase

class MessageModule {

    fun createDispatcher(provider: AppModule): MessageDispatcher {
        return MessageDispatcher(provider)
    }

    fun createInteractor(provider: AppModule, dispatcher: MessageDispatcher, messageRepository: MessageRepository): MessageInteractor {
        return MessageInteractor(provider, dispatcher, messageRepository)
    }

    fun createUseCase(dispatcher: MessageDispatcher): MessageUseCase {
        return MessageUseCase(dispatcher)
    }
}
