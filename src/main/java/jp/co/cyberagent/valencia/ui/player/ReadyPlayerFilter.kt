package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent

/**
 * Passes only events whose isReady flag is set.
 */
val ReadyPlayerFilter = Predicate<PlayerStateChangedEvent> { it.isReady }
