/*
 * Declares the processors that PlayerAction's default methods publish into; PlayerPresenterImpl
 * reads its instance from the app module's playerSubjects, and each processor both takes onNext
 * and can be subscribed to.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent
import jp.co.cyberagent.valencia.ui.player.event.PlayerBehaviorEvent
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.Optional

/**
 * The player's shared streams: what PlayerAction publishes and PlayerDependencies reads.
 */
interface PlayerState {
    /**
     * handleBack pushes Unit here, which the Any type accepts.
     */
    val keySubject: FlowableProcessor<Any>
    /**
     * kick without autoPlay pushes here instead of sending a load event.
     */
    val programSubject: FlowableProcessor<Optional<Program>>
    val actionSubject: FlowableProcessor<LoadProgramEvent>
    val commandSubject: FlowableProcessor<PlayerBehaviorEvent>
    /**
     * Holds the settled mode from changeStatus, while commandSubject carries launch's requests.
     */
    val statusSubject: FlowableProcessor<ControlMode>
    val viewClickSubject: FlowableProcessor<Pair<View, Int>>
    /**
     * setVisibility pushes to both view subjects, and setViewVisibility only to this one.
     */
    val viewLongClickSubject: FlowableProcessor<Pair<View, Int>>
    val seekBarSubject: FlowableProcessor<Optional<SeekBar>>
    val motionEventSubject: FlowableProcessor<MotionEvent>
}
