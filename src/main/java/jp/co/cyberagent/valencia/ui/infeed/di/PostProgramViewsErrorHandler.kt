/*
 * Logs errors from fetching program views through Timber and does not rethrow them.
 */
package jp.co.cyberagent.valencia.ui.infeed.di

import io.reactivex.functions.Consumer
import timber.log.Timber

object PostProgramViewsErrorHandler : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    Timber.e(e, "Error occurred in postProgramViews")
  }
}
