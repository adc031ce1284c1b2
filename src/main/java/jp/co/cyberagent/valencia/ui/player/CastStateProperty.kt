/*
 * Holds a reflective reference to the castState Int property of CastPlaybackState.
 */
package jp.co.cyberagent.valencia.ui.player

import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import kotlin.reflect.KProperty1

private val CastStateProperty: KProperty1<CastPlaybackState, Int> =
    CastPlaybackState::castState
