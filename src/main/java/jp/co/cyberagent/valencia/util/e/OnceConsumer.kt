package jp.co.cyberagent.valencia.util.e

import io.reactivex.functions.Consumer

/**
 * OnceConsumer only consumes for first item.
 */
class OnceConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {

  /**
   * Set before the action runs, so a throwing action or a nested accept still counts as the one
   * consumption.
   */
  private var consumed = false

  override fun accept(t: T) {
    if (consumed) {
      return
    }
    consumed = true
    action(t)
  }

  /**
   * You can mark this Consumer as "consumed".
   */
  fun markConsumed() {
    consumed = true
  }

  /**
   * You can reset consumed-state.
   */
  fun reset() {
    consumed = false
  }
}
