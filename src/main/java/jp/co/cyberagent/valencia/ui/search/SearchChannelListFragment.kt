/*
 * Shows channel search results by reusing ChannelListFragment: injection fills the two search
 * fields, which then serve as the common store, content action and content store, and onResume
 * records a screen view for the query or tag.
 */
package jp.co.cyberagent.valencia.ui.search

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.channel.ChannelListFragment
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter

class SearchChannelListFragment : ChannelListFragment() {

  @Inject
  lateinit var searchAction: SearchPresenter

  @Inject
  lateinit var searchStore: SearchAction

  override fun initFragment() {
    // Injection must come first, since the assignments below read the lateinit fields and would
    // throw if they were unset.
    AndroidSupportInjection.inject(this)
    commonStore = searchStore
    contentAction = searchAction
    contentStore = searchStore
  }

  override fun onResume() {
    super.onResume()
    // A query takes precedence: with both set, only the search-result screen is tracked; with
    // neither, nothing is.
    if (requestQuery != null) {
      AppTracking.trackSearchResultChannelScreen(requestQuery!!)
    } else if (requestTag != null) {
      AppTracking.trackTagResultChannelScreen(requestTag!!)
    }
  }

  companion object {

    fun newInstance(
      screenId: String,
      followName: String?,
      followType: String?,
      followAt: String,
      followCategory: String,
      followPagePath: String,
      followExtra: String?
    ): SearchChannelListFragment {
      return SearchChannelListFragment().also {
        // Passes followName as requestQuery, followType as requestTag and followExtra as
        // transitionName.
        it.initArguments(
            screenId = screenId,
            requestQuery = followName,
            requestTag = followType,
            followAt = followAt,
            followCategory = followCategory,
            followPagePath = followPagePath,
            transitionName = followExtra
        )
      }
    }
  }
}
