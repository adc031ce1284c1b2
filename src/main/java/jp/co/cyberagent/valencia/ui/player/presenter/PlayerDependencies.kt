/*
 * Gives player code access to shared reactive channels held by streams and to app-wide objects,
 * and keeps a history of programs for back navigation. Most accessors return the processor or
 * subject that streams, navigator or application already holds, so a value pushed through one
 * reaches all of its subscribers. handleBackPressed wires two subscriptions that share one local
 * stack: program loads push onto it, and key presses pop it and emit the previous program as a new
 * load. Both subscriptions join disposables, which dispose clears.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import android.app.Application
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.processors.FlowableProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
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
 * Implementers supply these four properties, and each default method reads at least one of them,
 * so they must be set before any call.
 */
interface PlayerDependencies {
    val streams: PlayerState
    val disposables: CompositeDisposable
    val navigator: AppComponent
    val application: Application

    fun programLoads(): FlowableProcessor<Optional<Program>> {
        return streams.programSubject
    }

    fun errors(): Subject<ErrorEvent> {
        return navigator.actionStore.errors
    }

    fun getLoadProgramEvents(): FlowableProcessor<LoadProgramEvent> {
        return streams.actionSubject
    }

    fun overlayVisibilityWithView(): FlowableProcessor<Pair<View, Int>> {
        return streams.viewLongClickSubject
    }

    fun overlayVisibility(): FlowableProcessor<Pair<View, Int>> {
        return streams.viewClickSubject
    }

    /**
     * hide() hands out a read-only view of statusSubject, so callers can observe modes but cannot
     * emit them.
     */
    fun playerStatus(): Flowable<ControlMode> {
        return streams.statusSubject.hide()
    }

    fun observeFirstPreference(): Observable<Boolean> {
        return application.firstPlayerPreference().asObservable()
    }

    fun observeSecondPreference(): Observable<Boolean> {
        return application.secondPlayerPreference().asObservable()
    }

    fun getVisibilityEvents(): FlowableProcessor<PlayerBehaviorEvent> {
        return streams.commandSubject
    }

    fun getSeekBarEvents(): FlowableProcessor<Optional<SeekBar>> {
        return streams.seekBarSubject
    }

    fun getTouchEvents(): FlowableProcessor<MotionEvent> {
        return streams.motionEventSubject
    }

    /**
     * Each call adds two more subscriptions with their own stack, so calling it twice makes every
     * key press get handled twice.
     */
    fun handleBackPressed() {
        // Programs opened while focused, newest first; back press returns to the previous one.
        val programStack = LinkedList<Program>()

        // withLatestFrom drops key presses that arrive before statusSubject or programSubject has
        // emitted, and the filter then drops those made while not focused.
        streams.keySubject
                .withLatestFrom(streams.statusSubject, BiFunction { _: Any, status: ControlMode ->
                    status
                })
                .filter(Predicate<ControlMode> { it.isFocused() })
                .withLatestFrom(streams.programSubject, BiFunction { _: ControlMode, program: Optional<Program> ->
                    program
                })
                .subscribeOn(Schedulers.computation())
                .subscribe(Consumer<Optional<Program>> {
                    // Example: the stack [B, A] pops B and emits a load for A. The second
                    // subscription's filter then drops that event because A is already the head,
                    // so A is not pushed twice.
                    if (programStack.size > 1) {
                        programStack.pollFirst()
                        val currentProgram = programStack.peekFirst()
                        if (currentProgram != null) {
                            streams.actionSubject.onNext(LoadProgramEvent(currentProgram))
                        }
                    } else {
                        // With at most one entry there is no earlier program, so a Disabled
                        // behaviour event goes out instead of a load.
                        streams.commandSubject.onNext(
                                PlayerBehaviorEvent(ControlMode.Disabled, true))
                    }
                })
                .addTo(disposables)

        streams.actionSubject
                .filter(Predicate<LoadProgramEvent> {
                    // Ignores a load of the program already on top; an empty stack lets any
                    // program through.
                    it.program.id != programStack.peekFirst()?.id
                })
                .withLatestFrom(streams.statusSubject, BiFunction { event: LoadProgramEvent, status: ControlMode ->
                    event to status
                })
                .subscribeOn(Schedulers.computation())
                .subscribe(Consumer<Pair<LoadProgramEvent, ControlMode>> { (event, status) ->
                    if (!status.isFocused()) {
                        // A load while unfocused starts a fresh history, so back presses never go
                        // past the point where focus began.
                        programStack.clear()
                    }
                    programStack.addFirst(event.program)
                })
                .addTo(disposables)
    }

    fun dispose() {
        // Cleared, not disposed: the binding is app-wide, and a player layout of a reopened app adds to it again.
        disposables.clear()
    }
}
