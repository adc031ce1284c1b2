/*
 * Combines four stream values into a Triple of control mode, position and screen mode; the insets
 * argument is dropped, so it only influences when a Triple is emitted.
 */
package jp.co.cyberagent.valencia.ui.main

import jp.co.cyberagent.valencia.data.model.WindowInsets
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.util.ScreenMode

class MainScreenStateCombiner : io.reactivex.functions.Function4<ControlMode, Int, ScreenMode, WindowInsets, Triple<ControlMode, Int, ScreenMode>>
{
    override fun apply(mode: ControlMode,
                       position: Int,
                       screen: ScreenMode,
                       insets: WindowInsets): Triple<ControlMode, Int, ScreenMode>
        = Triple(mode, position, screen)

}
