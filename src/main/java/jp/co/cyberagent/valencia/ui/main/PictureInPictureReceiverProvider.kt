/*
 * Creates a new PictureInPictureReceiver each time it is invoked.
 */
package jp.co.cyberagent.valencia.ui.main

object PictureInPictureReceiverProvider : () -> PictureInPictureReceiver {

    override fun invoke(): PictureInPictureReceiver = PictureInPictureReceiver()
}
