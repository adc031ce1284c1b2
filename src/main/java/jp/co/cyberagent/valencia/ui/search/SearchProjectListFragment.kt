/*
 * Lists projects for a search. newInstance stores the screen id, query, filters and transition
 * name through putArguments. setUpViews injects dependencies, then points the inherited stores and
 * action at the search presenter and store. Each resume logs a query tracking screen, or a tag one
 * when there is no query.
 */
package jp.co.cyberagent.valencia.ui.search

import dagger.android.support.AndroidSupportInjection
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter
import jp.co.cyberagent.valencia.ui.util.ProjectListFragment

class SearchProjectListFragment : ProjectListFragment() {

    lateinit var searchAction: SearchPresenter
    lateinit var searchStore: SearchAction

    companion object Factory {
        fun newInstance(screenId: String, query: String?, filters: String?,
                        transitionName: String?): SearchProjectListFragment {
            val fragment = SearchProjectListFragment()
            fragment.putArguments(screenId, query, filters, transitionName)
            return fragment
        }
    }

    override fun setUpViews() {
        // Injection must run before the assignments, because reading the unset lateinit fields
        // would throw.
        AndroidSupportInjection.inject(this)
        commonStore = searchStore
        contentAction = searchAction
        contentStore = searchStore
    }

    override fun onResume() {
        super.onResume()
        // requestQuery takes precedence: the tag screen is tracked only when the query is null,
        // and nothing is tracked if both are null.
        requestQuery?.run {
            AppTracking.trackSearchResultProjectScreen(this)
        } ?: requestTag?.run {
            AppTracking.trackTagResultProjectScreen(this)
        }
    }
}
