/*
 * Logs failures while loading a big picture through Timber at error level with a fixed message.
 */
package jp.co.cyberagent.valencia.ui.util

import timber.log.Timber

internal object BigPictureErrorHandler {
  fun logError(e: Exception) = Timber.e(e, "Big picture loading error")
}
