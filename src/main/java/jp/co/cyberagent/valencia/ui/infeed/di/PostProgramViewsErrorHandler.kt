package jp.co.cyberagent.valencia.ui.infeed.di

import e.a.a_2
import io.reactivex.d.g

/**
 * Error callback for loadProgramViews. It logs the failure and does not rethrow.
 */
object PostProgramViewsErrorHandler : g<Throwable> {
  override fun a(e: Throwable) {
    a_2.a(e, "Error occurred in postProgramViews")
  }
}
