/*
 * Starts a ScreenTestServer before each test and stops it after. A single MessageDispatcher is
 * shared: the interactor loads through a MessageRepository built on the server's Retrofit and
 * publishes results to it, and the use case reads streams from it. This lets the test call
 * interactor methods and then read the state with blockingFirst.
 */
package jp.co.cyberagent.valencia.ui.message

import android.app.Application
import jp.co.cyberagent.valencia.data.api.MessageService
import jp.co.cyberagent.valencia.data.mapper.MessageRepository
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.message.presenter.MessageDispatcher
import jp.co.cyberagent.valencia.ui.message.presenter.MessageInteractor
import jp.co.cyberagent.valencia.ui.message.presenter.MessageUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Messages: the inbox lists the messages, newest first, and opening one marks it read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageInteractorTest {

    private val env = ScreenTestServer()
    private lateinit var interactor: MessageInteractor
    private lateinit var messages: MessageUseCase

    @Before
    fun setUp() {
        env.start()
        // The same dispatcher instance must reach both the interactor and the use case, or reads
        // would not see the loads.
        val dispatcher = MessageDispatcher(env.appModule)
        interactor = MessageInteractor(env.appModule, dispatcher, MessageRepository(env.api.create(MessageService::class.java)))
        messages = MessageUseCase(dispatcher)
    }

    @After
    fun tearDown() = env.stop()

    @Test
    fun theInboxListsTheMessagesAndOpeningOneMarksItRead() {
        // The assertions read right after this call, so the loaded list must already be in the
        // dispatcher when blockingFirst runs.
        interactor.loadLatest()
        val inbox = messages.messages().blockingFirst()
        // Newest first: the highest id comes first.
        assertEquals(listOf("3", "2", "1"), inbox.map { it.id })
        assertFalse(messages.message("2").blockingFirst().isRead)

        // Opening one message changes its read flag in the state the use case exposes.
        interactor.loadMessage("2")

        assertTrue(messages.message("2").blockingFirst().isRead)
        // Only the opened message changes; message 1 stays unread.
        assertFalse(messages.message("1").blockingFirst().isRead)
    }
}
