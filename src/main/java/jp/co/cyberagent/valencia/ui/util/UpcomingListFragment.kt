/*
 * Shows a refreshable, paged list of upcoming programs for one screen id. Subclasses assign the
 * store and action fields in setUpActions, which onAttach calls, and fill arguments through
 * applyBundle. onViewCreated reads those arguments, sends refresh and next-page requests to
 * contentAction, and renders each list that contentStore.upcomings emits. List state is kept in
 * savedViewState across view recreation and in the saved-instance bundle when instance state is
 * saved.
 */
package jp.co.cyberagent.valencia.ui.util

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.util.view.UpcomingView
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.ContextUtils

abstract class UpcomingListFragment : AbstractFragment() {
    /**
     * Runs in onAttach, before any view exists; it must assign commonStore, playerAction,
     * contentStore and contentAction, because onViewCreated reads all four and an unassigned
     * lateinit throws.
     */
    protected abstract fun setUpActions()
    private lateinit var upcomingView: UpcomingView
    lateinit var commonStore: DispatcherStateSource
    lateinit var playerAction: ProgramPlayerPresenter
    lateinit var contentStore: ContentStore
    lateinit var contentAction: ContentAction
    private lateinit var toolbar: Toolbar
    private lateinit var titleText: TextView
    /**
     * Holds the list state from the last onDestroyView; onViewCreated uses it only when the
     * saved-instance bundle holds none.
     */
    private var savedViewState: Bundle? = null
    /**
     * Lazy, so the value is read once from arguments and later argument changes are not seen.
     */
    protected val requestQuery: String? by lazy { arguments?.getString("requestQuery") }
    protected val requestTag: String? by lazy { arguments?.getString("requestTag") }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        setUpActions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateLayout(R.layout.upcoming_list_fragment, inflater, container)?.apply {
            // Pushes the layout below the status bar; this is skipped when no activity is
            // attached.
            activity?.let { activity ->
                applyMargins(0, ContextUtils.getStatusBarHeight(activity), 0, 0)
            }
            upcomingView = findViewById<UpcomingView>(R.id.upcomingView)!!
            titleText = findViewById<TextView>(R.id.title)!!
            toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val channel = arguments?.getParcelable<Channel>("channel")
        // Without a screen id the method returns here, leaving the toolbar, the list listeners and
        // the subscriptions unset.
        val screenId = arguments?.getString("screen_id") ?: return
        arguments?.getString("transition_name")?.let { transitionName ->
            ViewCompat.setTransitionName(titleText, transitionName)
        }

        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        // On any error the list calls dispose and clears its refresh indicator; AutoDispose ends
        // this subscription with the fragment's lifecycle.
        commonStore.errors()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<ErrorEvent>())
                .subscribe { upcomingView.dispose(); upcomingView.setRefreshing(false) }

        upcomingView.apply {
            setShouldShowStickyDateView(false)
            setOnClickItem { program, playerOption ->
                playerAction.launch(program, playerOption)
            }
            // Next pages reuse the query, tag and channel of the refresh request, with the offset
            // supplied by the view.
            setLoadNextAction { offset ->
                contentAction.loadNextUpcomings(screenId, requestQuery, requestTag, channel, offset)
            }
            setOnRefreshListener {
                contentAction.requestUpcomings(screenId, requestQuery, requestTag, channel)
            }
            (savedInstanceState?.getBundle("upcoming_view_state") ?: savedViewState)?.let { bundle ->
                restoreState(bundle)
            }
        }

        // This method issues no request itself; the list fills only when the store emits for this
        // screen id, including after a pull-to-refresh.
        contentStore.upcomings(screenId)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<List<Program>>())
                .subscribe { upcomings ->
                    upcomingView.setUpcomings(upcomings, false)
                    upcomingView.setRefreshing(false)
                }
    }

    override fun onDestroyView() {
        // Saved before super while upcomingView is still set, so the next onViewCreated can
        // restore it.
        savedViewState = upcomingView.saveState()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle("upcoming_view_state", upcomingView.saveState())
    }

    override fun getScreenName(): String? {
        // The query wins over the tag; the result is null when neither is set or arguments are
        // absent.
        return arguments?.run { getString("requestQuery") ?: getString("requestTag") }
    }

    protected fun applyBundle(
            screenId: String,
            requestQuery: String? = null,
            requestTag: String? = null,
            channel: Channel? = null,
            transitionName: String? = null
    ) {
        // Replaces the whole arguments bundle; these keys must match the ones read in
        // onViewCreated and by the lazy properties.
        arguments = Bundle().apply {
            putParcelable("channel", channel)
            putString("requestQuery", requestQuery)
            putString("requestTag", requestTag)
            putString("transition_name", transitionName)
            putString("screen_id", screenId)
        }
    }

    companion object
}
