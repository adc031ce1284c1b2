package jp.co.cyberagent.valencia.ui.player.presenter

import android.app.Application
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import java.util.LinkedList
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.prefs.firstPlayerPreference
import jp.co.cyberagent.valencia.data.prefs.secondPlayerPreference
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent
import jp.co.cyberagent.valencia.ui.player.event.PlayerBehaviorEvent
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.isFocused
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.addTo
import kotlin.Pair

/**
 * Default methods only forward to streams, navigator and application; handleBackPressed is the one
 * that keeps state.
 */
interface PlayerDependencies {
    val streams: PlayerState
    val disposables: io.reactivex.b.a_2
    val navigator: AppComponent
    val application: Application

    fun getProgramLoads(): io.reactivex.i.b_2<Optional<Program>> {
        return streams.programLoadStream
    }

    fun getNavigationStream(): io.reactivex.k.d_2<ErrorEvent> {
        return navigator.errors.stream
    }

    fun getLoadProgramEvents(): io.reactivex.i.b_2<LoadProgramEvent> {
        return streams.loadProgramEvents
    }

    fun getFocusEvents(): io.reactivex.i.b_2<Pair<View, Int>> {
        return streams.focusEvents
    }

    fun getClickEvents(): io.reactivex.i.b_2<Pair<View, Int>> {
        return streams.clickEvents
    }

    fun getStatusStream(): io.reactivex.f_2<ControlMode> {
        return streams.statusStream.d()
    }

    fun observeFirstPreference(): io.reactivex.q<Boolean> {
        return firstPlayerPreference(application).observe()
    }

    fun observeSecondPreference(): io.reactivex.q<Boolean> {
        return secondPlayerPreference(application).observe()
    }

    fun getVisibilityEvents(): io.reactivex.i.b_2<PlayerBehaviorEvent> {
        return streams.visibilityEvents
    }

    fun getSeekBarEvents(): io.reactivex.i.b_2<Optional<SeekBar>> {
        return streams.seekBarEvents
    }

    fun getTouchEvents(): io.reactivex.i.b_2<MotionEvent> {
        return streams.touchEvents
    }

    /**
     * Each call creates its own stack and two subscriptions, so call it once per set of streams.
     */
    fun handleBackPressed() {
        // Programs opened while focused, newest first; back press returns to the previous one.
        val programStack = LinkedList<Program>()

        // Back presses count only while the status is focused; the handler ignores the program
        // value and reads only the stack.
        streams.backPressedEvents
                .a(streams.statusStream, io.reactivex.d.c_2 { _: Any, status: ControlMode ->
                    status
                })
                .a(io.reactivex.d.q<ControlMode> { it.isFocused() })
                .a(streams.programLoadStream, io.reactivex.d.c_2 { _: ControlMode, program: Optional<Program> ->
                    program
                })
                .b(io.reactivex.j.a_2.a())
                .b(io.reactivex.d.g<Optional<Program>> {
                    // Pop the current program and reload the one below; it stays on top, so the
                    // load filter below will not push it again.
                    if (programStack.size > 1) {
                        programStack.pollFirst()
                        val currentProgram = programStack.peekFirst()
                        if (currentProgram != null) {
                            streams.loadProgramEvents.onNext(LoadProgramEvent(currentProgram))
                        }
                    } else {
                        // No earlier program to return to, so back press disables the controls
                        // instead.
                        streams.visibilityEvents.onNext(
                                PlayerBehaviorEvent(ControlMode.Disabled, true))
                    }
                })
                .addTo(disposables)

        streams.loadProgramEvents
                .a(io.reactivex.d.q<LoadProgramEvent> {
                    // Drops loads of the program already on top, such as the reload from a back
                    // press, so the stack never holds adjacent duplicates.
                    it.program.id != programStack.peekFirst()?.id
                })
                .a(streams.statusStream, io.reactivex.d.c_2 { event: LoadProgramEvent, status: ControlMode ->
                    event to status
                })
                .b(io.reactivex.j.a_2.a())
                .b(io.reactivex.d.g<Pair<LoadProgramEvent, ControlMode>> { (event, status) ->
                    if (!status.isFocused()) {
                        // A load outside focused mode starts a fresh history holding just this
                        // program.
                        programStack.clear()
                    }
                    programStack.addFirst(event.program)
                })
                .addTo(disposables)
    }

    fun dispose() {
        disposables.a()
    }
}
