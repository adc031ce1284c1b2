/*
 * Wires options-menu items by id to the Cast intro overlay, the settings screen and the search
 * view; each helper does nothing when its item is missing.
 */
package jp.co.cyberagent.valencia.ui.util.extensions

import android.app.Activity
import android.view.Menu
import com.google.android.gms.cast.framework.IntroductoryOverlay
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.main.MainMenuSearchView
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.search.SearchFragment
import jp.co.cyberagent.valencia.ui.settings.SettingsActivity

fun Menu.showCastIntroOverlay(activity: Activity) =
    findItem(R.id.menu_cast)?.let {
      // Only a visible cast item gets the overlay, and setSingleTime keeps it from showing again.
      if (it.isVisible) {
        IntroductoryOverlay.Builder(activity, it)
            .setTitleText(R.string.cast_intro_overlay_text)
            .setSingleTime()
            .build().show()
      }
    }

fun Menu.setupSettingsMenuItem(activity: Activity) = findItem(R.id.menu_settings)?.setOnMenuItemClickListener {
  activity.startActivity(SettingsActivity.newIntent(activity))
  // Returning true marks the click as handled.
  return@setOnMenuItemClickListener true
}

fun Menu.setupSearchView(mainAction: MainActionsImpl) {
  // A missing item, or an action view of another type, gives null, so no listener is set.
  val searchView = findItem(R.id.menu_search)?.actionView as? MainMenuSearchView
  searchView?.let {
    searchView.setOnClickListener {
      mainAction.postChangeFragment(SearchFragment.newInstance())
    }
  }
}
