package jp.co.cyberagent.valencia.ui.player.presenter

import e.a.a_2

/**
 * Passed as a method reference, so it serves as the views request's onError handler.
 */
object PostViewsErrorHandler {

    /**
     * Logs an error from [PlayerPresenter2.scheduleProgramStart].
     */
    fun logError(throwable: Throwable) = a_2.a(throwable, "Error occurred in postProgramViews.")

}
