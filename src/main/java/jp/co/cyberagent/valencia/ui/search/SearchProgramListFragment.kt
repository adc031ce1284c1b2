/*
 * Lists on-air or archived programs for a search query or tag. newInstance stores the screen id,
 * query, tag, on-air flag and transition name through applyBundle. initialize injects dependencies
 * and points the inherited stores and action at the search presenter and store. Each resume logs
 * one tracking screen, chosen by mode and by query over tag.
 */
package jp.co.cyberagent.valencia.ui.search

import dagger.android.support.AndroidSupportInjection
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter
import jp.co.cyberagent.valencia.ui.util.ProgramListFragment

class SearchProgramListFragment : ProgramListFragment() {

    lateinit var searchAction: SearchPresenter
    lateinit var searchStore: SearchAction

    companion object Factory {
        fun newInstance(screenId: String, query: String?, tag: String?, isOnair: Boolean,
                        transitionName: String?): SearchProgramListFragment {
            val fragment = SearchProgramListFragment()
            fragment.applyBundle(screenId, query, tag, isOnair = isOnair,
                    transitionName = transitionName)
            return fragment
        }
    }

    override fun initialize() {
        // Injection must come first: searchStore and searchAction are lateinit, and reading them
        // unset throws UninitializedPropertyAccessException.
        AndroidSupportInjection.inject(this)
        commonStore = searchStore
        contentAction = searchAction
        contentStore = searchStore
    }

    override fun onResume() {
        super.onResume()
        // A query wins over the tag. For example, with isOnair true, requestQuery null and tag
        // "music", only trackTagResultOnAirScreen("music") is called. With both values null,
        // nothing is tracked.
        if (isOnair) {
            requestQuery?.run {
                AppTracking.trackSearchResultOnAirScreen(this)
            } ?: tag?.run {
                AppTracking.trackTagResultOnAirScreen(this)
            }
        } else {
            requestQuery?.run {
                AppTracking.trackSearchResultArchiveScreen(this)
            } ?: tag?.run {
                AppTracking.trackTagResultArchiveScreen(this)
            }
        }
    }
}
