/*
 * Accepts only strings equal to the screen id given at construction.
 */
package jp.co.cyberagent.valencia.ui.app

import io.reactivex.functions.Predicate

class ScreenIdFilter(private val screenId: String) : Predicate<String> {

  override fun test(value: String): Boolean {
    return value == screenId
  }
}
