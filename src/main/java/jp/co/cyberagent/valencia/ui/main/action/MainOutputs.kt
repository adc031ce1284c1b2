/*
 * Read side for the lifecycle, orientation and window-mode streams; MainOutputsImpl backs each
 * with the dispatcher's processor.
 */
package jp.co.cyberagent.valencia.ui.main.action

import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.ui.util.ScreenMode
import jp.co.cyberagent.valencia.util.LifecycleStage

interface MainOutputs {
    val events: FlowableProcessor<LifecycleStage>
    /**
     * These are declared as processors, so holders can emit as well as subscribe.
     */
    val orientations: FlowableProcessor<Int>
    val windowModes: FlowableProcessor<ScreenMode>

    /** The orientation stream that MainActionsImpl.updateOrientation posts into. */
    fun orientation(): FlowableProcessor<Int> = orientations
}
