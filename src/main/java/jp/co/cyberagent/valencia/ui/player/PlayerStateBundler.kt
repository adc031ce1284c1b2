/*
 * Bundles five combined stream values into a typed Quintet of load event, two Optionals, control
 * mode and video quality, keeping argument order. The parameters stay Any so the class fits a
 * generic five-source combine, while the return type narrows to the concrete Quintet.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function5
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityClass
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quintet

class PlayerStateBundler : Function5<Any, Any, Any, Any, Any, Quintet<*, *, *, *, *>> {
    override fun apply(
        t1: Any,
        t2: Any,
        t3: Any,
        t4: Any,
        t5: Any
    ): Quintet<LoadProgramEvent, Optional<*>, Optional<*>, ControlMode, VideoQualityClass> {
        // The casts run in argument order, and the first mismatch throws ClassCastException.
        return Quintet(
            t1 as LoadProgramEvent,
            t2 as Optional<*>,
            t3 as Optional<*>,
            t4 as ControlMode,
            t5 as VideoQualityClass
        )
    }
}
