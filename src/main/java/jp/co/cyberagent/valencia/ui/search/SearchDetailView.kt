/*
 * Shows search or tag results as a content section. bind() plugs the search presenter and store
 * into the inherited action and store slots. It then listens on the main thread for result bundles
 * and errors until the view detaches. search() records the query or tag, asks for fresh results
 * and logs a tracking screen, and pull-to-refresh repeats the last request. On detach the base
 * state plus query and tag go to the presenter, and the result stream hands them back, so the
 * query survives re-creation of the view. Read-more clicks open a list fragment for each section.
 */
package jp.co.cyberagent.valencia.ui.search

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter
import jp.co.cyberagent.valencia.ui.util.ContentAction
import jp.co.cyberagent.valencia.ui.util.ContentSectionLayout
import jp.co.cyberagent.valencia.ui.util.ContentStore
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import kotlin.properties.Delegates
import kotterknife.bindView

class SearchDetailView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ContentSectionLayout(context, attrs, defStyleAttr) {

    override val emptyText by bindView<TextView>(R.id.emptyText)
    override val recyclerView by bindView<RecyclerView>(R.id.resultRecyclerView)
    override val swipeRefreshLayout by bindView<SwipeRefreshLayout>(
            R.id.swipeRefreshLayout)

    override lateinit var mainAction: MainActionsImpl
    override lateinit var playerAction: ProgramPlayerPresenter
    lateinit var searchAction: SearchPresenter
    lateinit var searchStore: SearchAction
    override lateinit var followingsAction: FollowAction
    override lateinit var contentAction: ContentAction
    override lateinit var contentStore: ContentStore

    /**
     * Reading this before bind() throws IllegalStateException, so bind() must run before search()
     * or any read-more click, since all of them read it.
     */
    private var screenId by Delegates.notNull<String>()
    private var searchQuery: String? = null
    private var searchTag: String? = null

    /**
     * Evaluated once on first read: "search" if a query is set at that moment, otherwise "tag",
     * and later search() calls do not change it. All three follow values below derive from it. For
     * example, with query "cats" they are "/search/result", "search" and "searchResult".
     */
    private val screenName: String by lazy {
        if (searchQuery != null) "search" else "tag"
    }

    override val followPagePath: String by lazy {
        "/$screenName/result"
    }

    override val followCategory: String by lazy {
        screenName
    }

    override val followAt: String by lazy {
        screenName + "Result"
    }

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.search_detail_view, this, true)
    }

    companion object {
    }

    /**
     * Stores both values so refresh, read-more and saved state reuse them. Tracking prefers the
     * query over the tag, and when both are null the request is still sent but nothing is tracked.
     */
    fun search(query: String? = null, tag: String? = null) {
        searchQuery = query
        searchTag = tag
        request(screenId, query, tag, refresh = true)
        emptyMessage = context.getString(R.string.content_empty)

        if (query != null)
            AppTracking.trackSearchResultScreen(query)
        else if (tag != null)
            AppTracking.trackTagResultScreen(tag)
    }

    /**
     * The search presenter and store are assigned before super.bind runs, and screenId is set so
     * that later search() and refresh calls can use it.
     */
    override fun bind(screenId: String) {
        contentAction = searchAction
        contentStore = searchStore
        this.screenId = screenId
        super.bind(screenId)
        // Each emitted bundle restores the base section state, then the query and tag under the
        // same keys onDetachedFromWindow writes. This keeps later refreshes and read-more clicks
        // on the restored search.
        searchStore.getResultsStream().observeOn(AndroidSchedulers.mainThread())
                .autoDisposeFlowableOnDetach(this).subscribe {
                    setSavedState(it)
                    searchQuery = it.getString("search_query")
                    searchTag = it.getString("search_tag")
                }
        searchStore.errors().observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this).subscribe {
                    // Stop the refresh indicator when loading fails.
                    swipeRefreshLayout.isRefreshing = false
                }
        // Pull-to-refresh repeats the last query and tag but, unlike search(), does not pass
        // refresh = true.
        swipeRefreshLayout.setOnRefreshListener {
            request(screenId, searchQuery, searchTag)
        }
    }

    override fun onDetachedFromWindow() {
        // Starts from the base class state and adds the query and tag under the keys bind() reads
        // back. The bundle is handed to the presenter before the base detach runs.
        val state = saveState()
        state.putString("search_query", searchQuery)
        state.putString("search_tag", searchTag)
        searchAction.saveState(state)
        super.onDetachedFromWindow()
    }

    /**
     * The channel list additionally receives the follow values, so follows made there carry the
     * same "search" or "tag" labels as this view.
     */
    override fun onClickReadMoreChannel(title: TextView) {
        val fragment = SearchChannelListFragment.newInstance(
                screenId, searchQuery, searchTag,
                followAt, followCategory, followPagePath, ViewCompat.getTransitionName(title))
        mainAction.postChangeFragment(fragment, title)
    }

    /**
     * Opens the program list in on-air mode, with the title as the shared element for the fragment
     * change.
     */
    override fun onClickReadMoreOnairProgram(title: TextView) {
        val fragment: Fragment = SearchProgramListFragment.newInstance(
                screenId, searchQuery, searchTag, isOnair = true,
                transitionName = ViewCompat.getTransitionName(title))
        mainAction.postChangeFragment(
                fragment = fragment,
                sharedElement = title)
    }

    override fun onClickReadMoreUpcoming(title: TextView) {
        val fragment = SearchUpcomingListFragment.create(screenId, searchQuery, searchTag,
                ViewCompat.getTransitionName(title))
        mainAction.postChangeFragment(
                fragment = fragment,
                sharedElement = title)
    }

    /**
     * Same fragment as the on-air list, created with isOnair = false, which selects the archive
     * tracking in SearchProgramListFragment.onResume.
     */
    override fun onClickReadMoreArchiveProgram(title: TextView) {
        val fragment = SearchProgramListFragment.newInstance(
                screenId, searchQuery, searchTag, isOnair = false,
                transitionName = ViewCompat.getTransitionName(title))
        mainAction.postChangeFragment(
                fragment = fragment,
                sharedElement = title)
    }

    override fun onClickReadMoreProject(title: TextView) {
        val fragment = SearchProjectListFragment.newInstance(screenId, searchQuery, null,
                ViewCompat.getTransitionName(title))
        mainAction.postChangeFragment(
                fragment = fragment,
                sharedElement = title)
    }
}
