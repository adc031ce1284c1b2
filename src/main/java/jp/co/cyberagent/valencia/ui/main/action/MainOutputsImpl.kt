/*
 * Exposes the MainDispatcher's processors to subscribers. Each getter returns the dispatcher's own
 * processor instance on every access, so whatever MainActionsImpl emits arrives here with no
 * copying or buffering of its own.
 */
package jp.co.cyberagent.valencia.ui.main.action

import android.os.Bundle
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.backgroundplayer.ActionReceiver
import jp.co.cyberagent.valencia.ui.main.PictureInPictureReceiver
import jp.co.cyberagent.valencia.ui.main.event.ChangeFragmentEvent
import jp.co.cyberagent.valencia.ui.util.ScreenMode
import jp.co.cyberagent.valencia.util.LifecycleStage

class MainOutputsImpl(private val dispatcher: MainDispatcher) : DispatcherStateSource(dispatcher), MainOutputs {
    override val events: FlowableProcessor<LifecycleStage> get() = dispatcher.events
    override val orientations: FlowableProcessor<Int> get() = dispatcher.orientations
    override val windowModes: FlowableProcessor<ScreenMode> get() = dispatcher.windowModes
    /**
     * Fragment changes, refreshes and both action streams are publish-only, so a subscriber gets
     * only what is emitted after it subscribes.
     */
    val changeFragmentEvents: FlowableProcessor<ChangeFragmentEvent> get() = dispatcher.changeFragmentEvents
    val refreshes: FlowableProcessor<Unit> get() = dispatcher.refreshes
    val actions: FlowableProcessor<PictureInPictureReceiver.PipAction> get() = dispatcher.actions
    val backgroundActions: FlowableProcessor<Pair<ActionReceiver.ActionType, Bundle?>> get() = dispatcher.backgroundActions
}
