/*
 * Wraps this BottomBar in an observable of clicked tab indices.
 */
package jp.co.cyberagent.valencia.util.rx

import com.roughike.bottombar.BottomBar
import jp.co.cyberagent.valencia.util.e.TabSelectionObservable

fun BottomBar.tabClicks(): TabSelectionObservable {
  return TabSelectionObservable(this)
}
