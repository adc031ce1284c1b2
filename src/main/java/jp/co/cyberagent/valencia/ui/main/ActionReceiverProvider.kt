/*
 * Supplies a fresh ActionReceiver each time this zero-argument function is called.
 */
package jp.co.cyberagent.valencia.ui.main

import jp.co.cyberagent.valencia.ui.backgroundplayer.ActionReceiver

object ActionReceiverProvider : () -> ActionReceiver {

    override fun invoke(): ActionReceiver = ActionReceiver()
}
