/*
 * Logs errors from posting program views so a failed request does not break playback.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import timber.log.Timber

object PostViewsErrorHandler {

    /**
     * Logs an error from [PlayerPresenterImpl.scheduleProgramStart].
     */
    fun logError(throwable: Throwable) = Timber.e(throwable, "Error occurred in postProgramViews.")

}
