/*
 * Holds the processors that carry main-screen actions from MainActionsImpl to MainOutputsImpl, and
 * MainModule gives both of them the one instance per component.
 */
package jp.co.cyberagent.valencia.ui.main.action

import android.os.Bundle
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.processors.ReplayProcessor
import jp.co.cyberagent.valencia.data.model.WindowInsets
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.backgroundplayer.ActionReceiver
import jp.co.cyberagent.valencia.ui.main.PictureInPictureReceiver
import jp.co.cyberagent.valencia.ui.main.event.ChangeFragmentEvent
import jp.co.cyberagent.valencia.ui.util.ScreenMode
import jp.co.cyberagent.valencia.util.LifecycleStage

class MainDispatcher(provider: AppModule) : ActionDispatcher(provider) {
    /**
     * ReplayProcessor.create is unbounded, so every lifecycle stage is kept and replayed in order
     * to each new subscriber.
     */
    val events = ReplayProcessor.create<LifecycleStage>().toSerialized()
    val changeFragmentEvents = PublishProcessor.create<ChangeFragmentEvent>().toSerialized()
    /**
     * A behavior processor hands its latest value to a new subscriber, so orientation and window
     * mode can be read after they were set. toSerialized lets onNext be called from several
     * threads.
     */
    val orientations = BehaviorProcessor.create<Int>().toSerialized()
    val windowModes = BehaviorProcessor.create<ScreenMode>().toSerialized()
    val refreshes = PublishProcessor.create<Unit>().toSerialized()
    val actions = PublishProcessor.create<PictureInPictureReceiver.PipAction>().toSerialized()
    val backgroundActions = PublishProcessor.create<Pair<ActionReceiver.ActionType, Bundle?>>().toSerialized()
    private val windowInsets = BehaviorProcessor.create<WindowInsets>().toSerialized()
}
