package jp.co.cyberagent.valencia.ui.util

import e.a.a_2

internal object BigPictureErrorHandler {
  /**
   * Shared by both catch branches of loadBigPictureAsync.
   */
  fun logError(e: Exception) = a_2.b(e, "Big picture loading error")
}
