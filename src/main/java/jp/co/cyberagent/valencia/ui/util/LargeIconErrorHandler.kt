/*
 * Logs failures while loading a large icon through Timber at error level with a fixed message.
 */
package jp.co.cyberagent.valencia.ui.util

import timber.log.Timber

internal object LargeIconErrorHandler {
  fun logError(e: Exception) = Timber.e(e, "Large icon loading error")
}
