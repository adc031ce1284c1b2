/*
 * Adapts MainActionsImpl to a one-argument function, so an action type and optional Bundle go
 * straight to its background-player sender.
 */
package jp.co.cyberagent.valencia.ui.main

import android.os.Bundle
import jp.co.cyberagent.valencia.ui.backgroundplayer.ActionReceiver
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl

class BackgroundPlayerActionSender(private val receiver: MainActionsImpl)
    : kotlin.jvm.functions.Function1<Pair<ActionReceiver.ActionType, Bundle?>, Unit> {

    override fun invoke(action: Pair<ActionReceiver.ActionType, Bundle?>) {
        receiver.sendBackgroundPlayerAction(action)
    }
}
