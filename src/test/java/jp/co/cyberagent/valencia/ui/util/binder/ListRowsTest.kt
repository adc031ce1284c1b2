/*
 * Binds single list rows with their real binders and layouts under the app theme, reading programs
 * and projects from a local ScreenTestServer through the app's Retrofit services and mappers. Each
 * test inflates one holder and binds it, then binds a second binder to that same holder, as a
 * RecyclerView does when it reuses a row. This checks that a view hidden or shown for the first
 * item is set again for the second. DateUtil, in UTC, and DisplayUtils are initialized before
 * every test, ahead of any binding.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.app.Application
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.ProjectService
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toProgram
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.history.binder.HistoryProgramBinder
import jp.co.cyberagent.valencia.ui.project.binder.ProjectCheerProgressBinder
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.ui.util.view.UpcomingView
import jp.co.cyberagent.valencia.util.DisplayUtils
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.threeten.bp.ZoneOffset

/** Rows of the list screens as their binders bind them, a recycled holder included, with the API stand-in's data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ListRowsTest {

    /**
     * Started before and stopped after each test; its api field is the Retrofit instance that the
     * program and project services are created from.
     */
    private val screens = ScreenTestServer(emptyList())
    /**
     * Wrapping the application in the app theme lets the row layouts inflate with the theme's
     * attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Before
    fun setUp() {
        screens.start()
        DateUtil.init(RuntimeEnvironment.getApplication(), ZoneOffset.UTC)
        DisplayUtils.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = screens.stop()

    /**
     * Fetches a program by id, blocking the test thread until the response arrives, and maps its
     * DTO to the app's Program model.
     */
    private fun program(id: String) = toProgram(screens.api.create(ProgramService::class.java).getProgram(id, null).blockingGet().data)

    /**
     * Inflates the binder's own layout without a parent and lets that binder build the holder, so
     * later binders can rebind the same views.
     */
    private fun holder(binder: RecyclerBinder<*>) = binder.onCreateViewHolder(LayoutInflater.from(context).inflate(binder.layoutResId(), null))

    /**
     * The !! fails the test with a NullPointerException if the row's layout has no view with that
     * id.
     */
    private fun RecyclerView.ViewHolder.view(id: Int): View = itemView.findViewById<View>(id)!!

    @Test
    fun aHistoryRowReboundToAProgramWithAChannelShowsTheChannel() {
        val live = program("pg-band-live")
        // The copy without a channel binds first, so the channel title starts hidden; the same
        // holder is then bound with the full program and must show it again.
        val withoutChannel = HistoryProgramBinder(context, live.copy(channel = null), {}, {})
        val row = holder(withoutChannel)
        withoutChannel.onBindViewHolder(row, 0)
        assertEquals(View.GONE, row.view(R.id.channelTitle).visibility)

        HistoryProgramBinder(context, live, {}, {}).onBindViewHolder(row, 0)
        assertEquals(View.VISIBLE, row.view(R.id.channelTitle).visibility)
        assertEquals(live.channel!!.title, (row.view(R.id.channelTitle) as TextView).text.toString())
    }

    @Test
    fun aProgramRowReboundFromALiveProgramToAnUpcomingOneShowsNoLiveBadge() {
        // One holder is bound to a live program and then to an upcoming one; the second bind has
        // to hide the live icon and the duration text the first one showed.
        val live = ProgramBinder(context, UpcomingView.UpcomingItemType.PROGRAM, program("pg-band-live"))
        val row = holder(live)
        live.onBindViewHolder(row, 0)
        assertEquals(View.VISIBLE, row.view(R.id.liveICon).visibility)

        ProgramBinder(context, UpcomingView.UpcomingItemType.PROGRAM, program("pg-band-next")).onBindViewHolder(row, 0)
        assertEquals(View.GONE, row.view(R.id.liveICon).visibility)
        assertEquals(View.GONE, row.view(R.id.programDurationText).visibility)
    }

    @Test
    fun aCheerThatReachesTheGoalFillsTheBarFromThePreviousTotal() {
        val before = ProjectRepository(screens.api.create(ProjectService::class.java)).getProject("201").blockingGet()
        // The total is set equal to the goal so the cheer reaches it, while before keeps the total
        // as it was prior to the cheer.
        val reached = before.copy(totalPoint = before.goalPoint)
        val binder = ProjectCheerProgressBinder(context, reached, before, true)
        val row = holder(binder)
        binder.onBindViewHolder(row, 0)

        // The fill starts after the cheer's delay: until then the bar shows the total before the cheer.
        assertEquals(before.totalPoint, (row.view(R.id.progressBar) as ProgressBar).progress)
    }
}
