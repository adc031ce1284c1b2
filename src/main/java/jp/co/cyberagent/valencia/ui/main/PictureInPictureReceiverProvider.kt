package jp.co.cyberagent.valencia.ui.main

object PictureInPictureReceiverProvider : () -> PictureInPictureActionReceiver {

    /**
     * Returns a new receiver on every call; instances are never shared.
     */
    override fun invoke(): PictureInPictureActionReceiver = PictureInPictureActionReceiver()
}
