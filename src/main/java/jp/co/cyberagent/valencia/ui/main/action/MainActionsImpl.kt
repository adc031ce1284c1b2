/*
 * Turns UI calls into emissions on the shared MainDispatcher. Each method pushes one value onto
 * one of its processors, and MainOutputsImpl hands those same processors to subscribers. The class
 * keeps no state of its own, and only release reaches outside the dispatcher, into
 * ProgramRepository.
 */
package jp.co.cyberagent.valencia.ui.main.action

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.ui.backgroundplayer.ActionReceiver
import jp.co.cyberagent.valencia.ui.main.PictureInPictureReceiver
import jp.co.cyberagent.valencia.ui.main.event.ChangeFragmentEvent
import jp.co.cyberagent.valencia.ui.util.ScreenMode
import jp.co.cyberagent.valencia.util.LifecycleStage

class MainActionsImpl(private val dispatcher: MainDispatcher, private val programRepository: ProgramRepository) : MainActions {
    fun updateLifecycle(event: LifecycleStage) = dispatcher.events.onNext(event)

    /**
     * Null defaults pass into the event unchanged. The stream is a PublishProcessor, so a
     * subscriber that joins after the emission never sees it.
     */
    fun postChangeFragment(fragment: Fragment, sharedElement: View? = null, enterAnimation: Int? = null, exitAnimation: Int? = null) =
        dispatcher.changeFragmentEvents.onNext(ChangeFragmentEvent(fragment, sharedElement, enterAnimation, exitAnimation))

    fun updateOrientation(value: Int) {
        dispatcher.orientations.onNext(value)
    }

    fun updateWindowMode(windowMode: ScreenMode) {
        dispatcher.windowModes.onNext(windowMode)
    }

    fun reselectTab() = dispatcher.refreshes.onNext(Unit)
    fun sendPictureInPictureAction(action: PictureInPictureReceiver.PipAction) = dispatcher.actions.onNext(action)
    fun sendBackgroundPlayerAction(action: Pair<ActionReceiver.ActionType, Bundle?>) = dispatcher.backgroundActions.onNext(action)
    /**
     * Only the repository is touched here; no dispatcher stream is completed or cleared.
     */
    fun release() {
        programRepository.flushTrackings()
    }

}
