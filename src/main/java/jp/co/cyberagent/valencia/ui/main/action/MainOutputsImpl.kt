package jp.co.cyberagent.valencia.ui.main.action

import android.os.Bundle
import io.reactivex.i.b_2
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.backgroundplayer.ActionReceiver
import jp.co.cyberagent.valencia.ui.main.PictureInPictureReceiver
import jp.co.cyberagent.valencia.ui.main.event.ChangeFragmentEvent
import jp.co.cyberagent.valencia.ui.util.ScreenMode
import jp.co.cyberagent.valencia.util.LifecycleStage

/**
 * Getters return the dispatcher's own instances on every read, never copies, so emissions from
 * MainActionsImpl reach subscribers here.
 */
class MainOutputsImpl(private val dispatcher: MainDispatcher) : DispatcherStateSource(dispatcher), MainOutputs {
    override val events: b_2<LifecycleStage> get() = dispatcher.events
    override val integers: b_2<Int> get() = dispatcher.integers
    override val windowModes: b_2<ScreenMode> get() = dispatcher.windowModes
    /**
     * These four are not on MainOutputs, so callers must hold this class to reach them.
     */
    val changeFragmentEvents: b_2<ChangeFragmentEvent> get() = dispatcher.changeFragmentEvents
    val refreshes: b_2<Unit> get() = dispatcher.refreshes
    val actions: b_2<PictureInPictureReceiver.PipAction> get() = dispatcher.actions
    val backgroundActions: b_2<Pair<ActionReceiver.ActionType, Bundle>> get() = dispatcher.backgroundActions
}
