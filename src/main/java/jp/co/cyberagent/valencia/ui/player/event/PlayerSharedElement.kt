/*
 * Records a view's x, y and width with a DisplayMode preview type, and keeps no height.
 */
package jp.co.cyberagent.valencia.ui.player.event

import jp.co.cyberagent.valencia.ui.player.state.DisplayMode

data class PlayerSharedElement(val x: Int, val y: Int, val width: Int, val previewType: DisplayMode)
