package jp.co.cyberagent.valencia.ui.main.action

import io.reactivex.i.b_2
import jp.co.cyberagent.valencia.ui.util.ScreenMode
import jp.co.cyberagent.valencia.util.LifecycleStage

/**
 * Only three streams are here; the others are reachable only through MainOutputsImpl.
 */
interface MainOutputs {
    val events: b_2<LifecycleStage>
    val integers: b_2<Int>
    val windowModes: b_2<ScreenMode>
}
