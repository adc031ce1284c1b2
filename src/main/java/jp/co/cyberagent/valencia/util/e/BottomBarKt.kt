package jp.co.cyberagent.valencia.util.e

import com.roughike.bottombar.BottomBar

/**
 * Each subscription sets its own tab click listener on this bar.
 */
fun BottomBar.tabSelections(): TabSelectionObservable {
  return TabSelectionObservable(this)
}
