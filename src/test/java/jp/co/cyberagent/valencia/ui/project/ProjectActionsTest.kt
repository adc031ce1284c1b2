/*
 * Builds ProjectActions and ProjectDetailViewModel on one ProjectStore against the test server,
 * with repositories for projects, channels and the database. One test loads a project, its host
 * channel and its cheer history, then reads each back from the view model. The other test loads an
 * unknown project id and checks the error codes carried as ProjectExtra.
 */
package jp.co.cyberagent.valencia.ui.project

import android.app.Application
import jp.co.cyberagent.valencia.data.api.ChannelService
import jp.co.cyberagent.valencia.data.api.ProjectService
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel
import jp.co.cyberagent.valencia.ui.project.detail.ProjectExtra
import jp.co.cyberagent.valencia.ui.project.detail.ProjectStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The project page: the project with its bonuses, its host channel and its cheer history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProjectActionsTest {

    private val env = ScreenTestServer()
    private lateinit var actions: ProjectActions
    private lateinit var project: ProjectDetailViewModel

    @Before
    fun setUp() {
        env.start()
        // This store is the dispatcher for the actions and the source for the view model, so both
        // must share this one instance.
        val dispatcher = ProjectStore(env.appModule)
        actions = ProjectActions(dispatcher, ProjectRepository(env.api.create(ProjectService::class.java)),
                ModelUpdateDispatcher(env.appModule, DatabaseRepository(env.db)),
                ChannelRepository(env.api.create(ChannelService::class.java)))
        project = ProjectDetailViewModel(dispatcher)
    }

    @After
    fun tearDown() = env.stop()

    @Test
    fun theProjectPageShowsTheProjectItsBonusesAndItsHostChannel() {
        // Subscribed before any load so that the history emission is caught; the count of one
        // below is the assertion.
        val history = project.projectCheerHistories.test()

        actions.loadProject("project-1", "201")
        actions.loadChannel("project-1", "101")
        // Cheer history is requested by project id alone, unlike the two calls above, which also
        // take the screen key.
        actions.loadCheerHistory("201")

        assertEquals("Band to the Stage", project.project("project-1").blockingFirst().title)
        assertEquals(listOf("bn-1"), project.loadBonuses("project-1").blockingFirst().map { it.id })
        assertEquals("101", project.loadChannel("project-1").blockingFirst().id)
        assertEquals(1, history.valueCount())
    }

    @Test
    fun anUnknownProjectIsReportedWithItsErrorCode() {
        val errors = project.errors().test()

        // pj-missing is a project id that the server answers with 404.
        actions.loadProject("project-1", "pj-missing")

        // The project's own failure carries the server's error code; the ranking request fails too.
        assertEquals(listOf(404), errors.values().mapNotNull { (it.extras as? ProjectExtra)?.code })
    }
}
