/*
 * Runs the event controller against `ScreenTestServer`. The controller and `EventSource` share one
 * `EventDispatcher`, so what the controller loads reaches the source through it. The server is
 * started before each test and stopped after it.
 */
package jp.co.cyberagent.valencia.ui.event

import android.app.Application
import jp.co.cyberagent.valencia.data.api.EventService
import jp.co.cyberagent.valencia.data.mapper.EventRepository
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.event.dispatch.EventController
import jp.co.cyberagent.valencia.ui.event.dispatch.EventDispatcher
import jp.co.cyberagent.valencia.ui.event.dispatch.EventSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The event page: the event and its channel ranking, in rank order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventControllerTest {

    private val env = ScreenTestServer()
    private lateinit var controller: EventController
    private lateinit var source: EventSource

    @Before
    fun setUp() {
        env.start()
        // Shared dispatcher: the controller writes to it and the source reads from it.
        val dispatcher = EventDispatcher(env.appModule)
        controller = EventController(dispatcher, EventRepository(env.api.create(EventService::class.java)))
        source = EventSource(dispatcher)
    }

    @After
    fun tearDown() = env.stop()

    @Test
    fun theEventPageShowsTheEventAndItsChannelsByRank() {
        // Loaded before the source is read, so `blockingFirst` gets the loaded values.
        controller.loadEvent("301")
        controller.loadRanking("event-1", "301")

        assertEquals("Winter Stage", source.observeEvent().blockingFirst().title)
        val ranking = source.observeRankings("event-1").blockingFirst()
        // ch-band holds 2500 entry points in the event's project, ch-play 800.
        assertEquals(listOf("101" to 1, "103" to 2), ranking.map { it.channelId to it.rank })
    }

    @Test
    fun aFailedRankingLoadRetriesTheSameEvent() {
        // Subscribed before the load so the first error is caught.
        val errors = source.errors().test()

        // The server has no event "ev-missing", so this load fails and reports one error.
        controller.loadRanking("event-1", "ev-missing")

        assertEquals(1, errors.valueCount())
        // The recover action reruns the same load, which fails again, giving a count of 2.
        errors.values().single().recoverAction!!.invoke()
        assertEquals(2, errors.valueCount())
    }
}
