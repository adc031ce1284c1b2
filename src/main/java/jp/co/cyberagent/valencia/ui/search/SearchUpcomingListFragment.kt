/*
 * Specializes the shared upcoming-list screen for search by wiring the injected search presenter
 * and store into the base fields. It also reports an analytics screen view on each resume, for
 * either a text query or a tag.
 */
package jp.co.cyberagent.valencia.ui.search

import dagger.android.support.AndroidSupportInjection
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter
import jp.co.cyberagent.valencia.ui.util.UpcomingListFragment

class SearchUpcomingListFragment : UpcomingListFragment() {

    lateinit var searchAction: SearchPresenter
    lateinit var searchStore: SearchAction

    override fun setUpActions() {
        // Injection must come before the assignments below, which read the lateinit fields.
        AndroidSupportInjection.inject(this)
        // The same SearchAction instance serves as both the common store and the content store.
        commonStore = searchStore

        contentAction = searchAction
        contentStore = searchStore
    }

    override fun onResume() {
        super.onResume()

        val q = requestQuery
        // A query takes precedence: with query "news" and a tag, only the query is tracked, and
        // with neither, nothing is tracked.
        if (q != null) {
            AppTracking.trackSearchResultUpcomingScreen(q)
        } else {
            requestTag?.let {
                AppTracking.trackTagResultUpcomingScreen(it)
            }
        }
    }

    companion object Factory {

        fun create(screenId: String,
                   query: String?,
                   tag: String?,
                   transitionName: String?): SearchUpcomingListFragment {
            return SearchUpcomingListFragment().apply {
                applyBundle(screenId = screenId,
                        requestQuery = query,
                        transitionName = transitionName,
                        requestTag = tag)
            }
        }
    }
}
