/*
 * Asks for a ControlMode change, flags whether to apply it immediately, and can carry a shared
 * element.
 */
package jp.co.cyberagent.valencia.ui.player.event

import jp.co.cyberagent.valencia.ui.player.state.ControlMode

data class PlayerBehaviorEvent(
    val status: ControlMode,
    val immediately: Boolean,
    val element: PlayerSharedElement? = null
)
