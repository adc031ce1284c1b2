package jp.co.cyberagent.valencia.ui.main.action

import android.os.Bundle
import io.reactivex.i.a_2
import io.reactivex.i.c_2
import io.reactivex.i.d_2
import jp.co.cyberagent.valencia.data.model.WindowInsets
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.backgroundplayer.ActionReceiver
import jp.co.cyberagent.valencia.ui.main.PictureInPictureReceiver
import jp.co.cyberagent.valencia.ui.main.event.ChangeFragmentEvent
import jp.co.cyberagent.valencia.ui.util.ScreenMode
import jp.co.cyberagent.valencia.util.LifecycleStage

/**
 * Streams are created once per dispatcher, and the dispatcher once per MainComponent, so all
 * posters and subscribers share these instances.
 */
class MainDispatcher(provider: AppModule) : ActionDispatcher(provider) {
    val events = d_2.m<LifecycleStage>().n()
    val changeFragmentEvents = c_2.m<ChangeFragmentEvent>().n()
    val integers = a_2.m<Int>().n()
    val windowModes = a_2.m<ScreenMode>().n()
    val refreshes = c_2.m<Unit>().n()
    val actions = c_2.m<PictureInPictureReceiver.PipAction>().n()
    /**
     * Pairs the action type with its Bundle so both arrive in one emission.
     */
    val backgroundActions = c_2.m<Pair<ActionReceiver.ActionType, Bundle>>().n()
    private val windowInsets = a_2.m<WindowInsets>().n()
}
