package jp.co.cyberagent.valencia.ui.util

import e.a.a_2

internal object LargeIconErrorHandler {
  /**
   * Shared by both catch branches of loadLargeIconAsync.
   */
  fun logError(e: Exception) = a_2.b(e, "Large icon loading error")
}
