/*
 * Drives handleBackPressed directly on a PlayerSubjects instance: the test pushes control modes,
 * program opens and back-key events into its subjects, and reads the loads on actionSubject and
 * the commands on commandSubject. The computation scheduler is swapped for the trampoline before
 * each test, so every reaction happens inside the pushing onNext call and can be asserted on the
 * next line. handleBackPressed is subscribed before the test observers attach.
 */
package jp.co.cyberagent.valencia.ui.player

import android.app.Application
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerSubjects
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent
import jp.co.cyberagent.valencia.ui.player.event.PlayerBehaviorEvent
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerState
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.Optional
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The back key inside the open player goes back through the programs opened there
 * (PlayerDependencies.handleBackPressed, as PlayerBinding runs it on the app's PlayerSubjects).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerBackStackTest {

    private val subjects = PlayerSubjects()

    private val dependencies = object : PlayerDependencies {
        override val streams: PlayerState = subjects
        override val disposables = CompositeDisposable()
        // Every method of this proxy throws UnsupportedOperationException, so a back path that
        // reached the navigator would fail the test.
        override val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppComponent::class.java)) { _, _, _ ->
            throw UnsupportedOperationException()
        } as AppComponent
        override val application: Application = RuntimeEnvironment.getApplication()
    }

    @Before
    fun runOnTheCallingThread() {
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        dependencies.dispose()
        // Restores the default schedulers so that the trampoline does not carry over into other
        // tests in the JVM.
        RxJavaPlugins.reset()
    }

    /**
     * Only the id matters to these tests, and it doubles as the title.
     */
    private fun program(id: String) = Program(
        airTime = 600, announceProjectId = null, archivePaymentType = "free", archiveStreamUrl = null,
        casts = emptyList(), channel = null, commentCount = 0, createdAt = "", description = "",
        descriptionImageUrl = null, endAt = null, footprint = null, id = id,
        isArchivePublished = true, isDisabledComment = false, isLiveFreeTrial = false, isPause = false,
        lastViewCount = null, livePaymentType = "free", liveStreamUrl = null, originalId = null,
        originalThumbnailUrl = null, paymentStatus = "free", permalink = "", requiredProjectBonus = null,
        scheduledEndAt = null, scheduledStartAt = null, snsShareText = null, startAt = null, status = "archive",
        tags = emptyList(), thumbnailUrl = null, title = id, updatedAt = "", viewCount = 0, xStreamUrl = null
    )

    /**
     * Emits the program and then its LoadProgramEvent on actionSubject, where the back handler's
     * reloads also appear, so the test's opens and the handler's reloads land in one recorded
     * list.
     */
    private fun open(id: String) {
        val program = program(id)
        subjects.programSubject.onNext(Optional.of(program))
        subjects.actionSubject.onNext(LoadProgramEvent(program))
    }

    @Test
    fun backReturnsToThePreviousProgramThenMinimizesThePlayer() {
        dependencies.handleBackPressed()
        val loads = subjects.actionSubject.test()
        val commands = subjects.commandSubject.test()

        subjects.statusSubject.onNext(ControlMode.Normal())
        open("a")
        open("b")
        // Back with the history a, b while the player is open reloads a instead of minimizing.
        subjects.keySubject.onNext(Unit)
        // The reload of "a" is the only load after the two opens.
        assertEquals(listOf("a", "b", "a"), loads.values().map { it.program.id })

        // With nothing left before a, back minimizes: Disabled, with the flag set to true.
        subjects.keySubject.onNext(Unit)
        commands.assertValuesOnly(PlayerBehaviorEvent(ControlMode.Disabled, true))
    }

    @Test
    fun aMinimizedPlayerIgnoresBackAndAProgramOpenedThereStartsANewHistory() {
        dependencies.handleBackPressed()
        val loads = subjects.actionSubject.test()
        val commands = subjects.commandSubject.test()

        subjects.statusSubject.onNext(ControlMode.Normal())
        open("a")
        subjects.statusSubject.onNext(ControlMode.Disabled)
        // A back in Disabled mode is ignored: no command and no reload.
        subjects.keySubject.onNext(Unit)
        commands.assertNoValues()

        // Opened while Disabled, b starts a new history, so the back after going Normal finds no
        // earlier program and minimizes instead of reloading a.
        open("b")
        subjects.statusSubject.onNext(ControlMode.Normal())
        subjects.keySubject.onNext(Unit)
        // "a" was dropped from the history when "b" opened in the mini player.
        assertEquals(listOf("a", "b"), loads.values().map { it.program.id })
        commands.assertValuesOnly(PlayerBehaviorEvent(ControlMode.Disabled, true))
    }
}
