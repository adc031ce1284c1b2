package jp.co.cyberagent.valencia.ui.player.presenter

import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent
import jp.co.cyberagent.valencia.ui.player.event.PlayerBehaviorEvent
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.Optional

/**
 * What screens and player views ask of the player. The default methods publish to [playerState];
 * PlayerDependencies and the player layout react to those streams.
 */
interface PlayerAction {
    val programRepository: ProgramRepository
    val playerState: PlayerState
    val appComponent: AppComponent

    fun addProgram(screenId: String, program: Program)

    fun addPrograms(screenId: String, programs: MutableList<Program>)

    fun replacePrograms(screenId: String, programs: MutableList<Program>)

    /**
     * Opens [program] in the player. With [restart] it plays from the start instead of the resume time.
     */
    fun launch(program: Program, sharedElement: PlayerSharedElement? = null, restart: Boolean = false) {
        val target = if (restart) program.copy(attribute = program.attribute.copy(resumeTime = 0)) else program
        playerState.actionSubject.onNext(LoadProgramEvent(target, sharedElement))
    }

    /**
     * Moves the player to [status] (Disabled minimizes it, Hidden closes it, Normal brings it to the front).
     */
    fun launch(status: ControlMode, immediately: Boolean = false, sharedElement: PlayerSharedElement? = null) {
        playerState.commandSubject.onNext(PlayerBehaviorEvent(status, immediately, sharedElement))
    }

    /**
     * Records where the player has settled ([launch] only asks it to move); the layout calls it when
     * a swipe animation ends, and [PlayerState.statusSubject] is what the app reads as the player's state.
     */
    fun changeStatus(status: ControlMode) {
        playerState.statusSubject.onNext(status)
    }

    /**
     * The open program changed state (upcoming to on air, for one). With [autoPlay] it is loaded
     * again like a new program; without, only the player's current program is replaced, and the
     * player rebuilds nothing until the user starts it.
     */
    fun kick(program: Program, autoPlay: Boolean = true) {
        if (autoPlay) launch(program) else playerState.programSubject.onNext(Optional.of(program))
    }

    fun handleBack() {
        playerState.keySubject.onNext(Unit)
    }

    /**
     * A player view asks for its own visibility; the layout applies it together with the player state.
     */
    fun setVisibility(view: View, visibility: Int) {
        playerState.viewClickSubject.onNext(view to visibility)
        // The layout's overlay handler (which overlay hides which, the controller's auto-hide) reads it too.
        playerState.viewLongClickSubject.onNext(view to visibility)
    }

    /**
     * Like [setVisibility], for views whose visibility follows the overlay as a whole.
     */
    fun setViewVisibility(view: View, visibility: Int) {
        playerState.viewLongClickSubject.onNext(view to visibility)
    }

    fun doubleTap(event: MotionEvent) {
        playerState.motionEventSubject.onNext(event)
    }

    fun onStartSeek(seekBar: Optional<SeekBar>) {
        playerState.seekBarSubject.onNext(seekBar)
    }
}
