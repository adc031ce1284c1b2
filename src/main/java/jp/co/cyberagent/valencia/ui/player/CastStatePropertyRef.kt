/*
 * Keeps a reflective reference that reads the Int castState from a CastPlaybackState.
 */
package jp.co.cyberagent.valencia.ui.player

import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import kotlin.reflect.KProperty1

private val CastStatePropertyRef: KProperty1<CastPlaybackState, Int> =
    CastPlaybackState::castState
