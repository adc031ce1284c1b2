/*
 * Function wrapper that hands each picture-in-picture action unchanged to MainActionsImpl, letting
 * a receiver callback reach the main actions.
 */
package jp.co.cyberagent.valencia.ui.main

import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl

class PictureInPictureActionSender(private val receiver: MainActionsImpl)
    : kotlin.jvm.functions.Function1<PictureInPictureReceiver.PipAction, kotlin.Unit> {

    override fun invoke(action: PictureInPictureReceiver.PipAction) {
        receiver.sendPictureInPictureAction(action)
    }
}
