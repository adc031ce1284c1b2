/*
 * Carries a Program to load, with an optional shared element that defaults to null.
 */
package jp.co.cyberagent.valencia.ui.player.event

import jp.co.cyberagent.valencia.data.model.Program

data class LoadProgramEvent(
    val program: Program,
    val sharedElement: PlayerSharedElement? = null
)
