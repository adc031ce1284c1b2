/*
 * Holds the shared RxJava processors through which player input, commands and state pass. Every
 * processor is serialized, so onNext may be called from several threads. BehaviorProcessors replay
 * their latest value, or the default given here, to each new subscriber. PublishProcessors hand
 * subscribers only the items emitted after they subscribe.
 */
package jp.co.cyberagent.valencia.ui.app.playerpresenter

import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import io.reactivex.processors.PublishProcessor
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent
import jp.co.cyberagent.valencia.ui.player.event.PlayerBehaviorEvent
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerState
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.Optional

class PlayerSubjects : PlayerState {

    override val keySubject: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    /**
     * Starts as Optional.empty(), so subscribers see "no program" until one is pushed.
     */
    override val programSubject: FlowableProcessor<Optional<Program>> =
            BehaviorProcessor.createDefault<Optional<Program>>(Optional.empty()).toSerialized()

    private val enabledSubject: FlowableProcessor<Boolean> =
            BehaviorProcessor.createDefault<Boolean>(false).toSerialized()

    override val actionSubject: FlowableProcessor<LoadProgramEvent> =
            PublishProcessor.create<LoadProgramEvent>().toSerialized()

    override val commandSubject: FlowableProcessor<PlayerBehaviorEvent> =
            PublishProcessor.create<PlayerBehaviorEvent>().toSerialized()

    /**
     * A subscriber that arrives before any change receives ControlMode.Hidden first.
     */
    override val statusSubject: FlowableProcessor<ControlMode> =
            BehaviorProcessor.createDefault<ControlMode>(ControlMode.Hidden).toSerialized()

    /**
     * Each item pairs a View with an Int; clicks emitted before a subscription are lost.
     */
    override val viewClickSubject: FlowableProcessor<Pair<View, Int>> =
            PublishProcessor.create<Pair<View, Int>>().toSerialized()

    override val viewLongClickSubject: FlowableProcessor<Pair<View, Int>> =
            PublishProcessor.create<Pair<View, Int>>().toSerialized()

    /**
     * Optional.empty() until a SeekBar is pushed; a late subscriber still gets the last one.
     */
    override val seekBarSubject: FlowableProcessor<Optional<SeekBar>> =
            BehaviorProcessor.createDefault<Optional<SeekBar>>(Optional.empty()).toSerialized()

    override val motionEventSubject: FlowableProcessor<MotionEvent> =
            PublishProcessor.create<MotionEvent>().toSerialized()
}
