/*
 * Logs each Throwable it receives at Timber error level; ValenciaApp installs it as RxJava's
 * global error handler.
 */
package jp.co.cyberagent.valencia

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * ハンドリングされていないRxJavaのエラーをログに残すやつ。
 */
object RxErrorHandler : Consumer<Throwable> {

  override fun accept(t: Throwable) {
    Timber.e(t, "Handle error in RxJava2")
  }
}
