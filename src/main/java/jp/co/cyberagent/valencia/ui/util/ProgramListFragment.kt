/*
 * Base fragment for a paged, pull-to-refresh list of programs, showing on-air or archived programs
 * depending on its arguments. Subclasses fill the arguments through applyBundle and must set the
 * lateinit collaborators in initialize, which runs from onAttach before any view exists. Once the
 * view is created, refresh and next-page requests go to contentAction, while the matching
 * contentStore stream pushes results into the program view on the main thread. Errors from
 * commonStore stop the refresh indicator. The program view's saved state survives view recreation
 * through savedProgramViewState and activity recreation through the instance-state bundle.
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
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.util.view.ProgramView
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.ContextUtils

abstract class ProgramListFragment : AbstractFragment() {

    protected lateinit var contentAction: ContentAction

    protected lateinit var contentStore: ContentStore

    protected lateinit var commonStore: DispatcherStateSource

    lateinit var playerAction: ProgramPlayerPresenter

    private lateinit var programView: ProgramView
    private lateinit var titleText: TextView
    private lateinit var toolbar: Toolbar

    /**
     * Holds the state taken in onDestroyView, so a return from the back stack can restore it even
     * though no instance-state bundle is passed in.
     */
    private var savedProgramViewState: Bundle? = null

    protected val channel by lazy { arguments?.getParcelable<Channel>(KEY_CHANNEL) }
    /**
     * getBoolean gives false for an absent key, so only missing arguments throw here.
     */
    protected val isOnair by lazy { arguments?.getBoolean(KEY_IS_ONAIR) ?: throw IllegalStateException("IsOnair is null.") }
    protected val requestQuery by lazy { arguments?.getString(KEY_REQUEST_QUERY) }
    protected val requestTag by lazy { arguments?.getString(KEY_REQUEST_TAG) }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Runs before onCreate and onViewCreated, which both need the collaborators that
        // subclasses set here.
        initialize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shared-element transitions exist only from Lollipop; the move transition applies to the
        // title, whose transition name is set in onViewCreated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater
                    .from(context)
                    .inflateTransition(android.R.transition.move)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateLayout(
                R.layout.program_list_fragment,
                inflater,
                container
        )?.apply {
            // The top margin equals the status bar height, and it is applied only while an
            // activity is attached.
            activity?.let { applyMargins(0, ContextUtils.getStatusBarHeight(it), 0, 0) }

            // The !! makes a layout without these ids fail here, not later at first lateinit
            // access.
            programView = findViewById<ProgramView>(R.id.programView)!!
            titleText = findViewById<TextView>(R.id.title)!!
            toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an activity or a screen id, the view stays unwired: no title, listeners or
        // subscriptions.
        val currentActivity = activity ?: return
        val screenId = arguments?.getString(KEY_SCREEN_ID) ?: return

        titleText.setText(
                if (isOnair) R.string.content_subtitle_onair_program else R.string.content_subtitle_archive_program)

        arguments?.getString(KEY_TRANSITION)?.let {
            ViewCompat.setTransitionName(titleText, it)
        }

        toolbar.setNavigationOnClickListener(BackNavigationListener(currentActivity))

        // On any error, the load trigger is reset and the refresh indicator is stopped, so a
        // failed refresh or page load does not leave the view spinning.
        commonStore.errors()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe { programView.resetLoadTrigger(); programView.setRefreshing(false) }

        programView.onClickItem = { program, playOption ->
            playerAction.launch(program, playOption)
        }
        // The page number comes from the view. The on-air/archive branch and the query, tag and
        // channel match the refresh request below.
        programView.loadNextArchiveAction = { nextPageNumber ->
            if (isOnair) {
                contentAction.loadNextOnairPrograms(screenId, requestQuery, requestTag, channel, nextPageNumber)
            } else {
                contentAction.loadNextArchivePrograms(screenId, requestQuery, requestTag, channel, nextPageNumber)
            }
        }
        programView.setOnRefreshListener {
            if (isOnair) {
                contentAction.requestOnairPrograms(screenId, requestQuery, requestTag, channel)
            } else {
                contentAction.requestArchivePrograms(screenId, requestQuery, requestTag, channel)
            }
        }


        (savedInstanceState?.getBundle(KEY_PROGRAM_VIEW_STATE) ?: savedProgramViewState)?.apply { programView.restoreState(this) }

        // The stream is chosen by the same isOnair flag and screenId that the requests use;
        // AutoDispose ties the subscription to this fragment's lifecycle.
        val observable = if (isOnair) contentStore.onairPrograms(screenId) else contentStore.archivePrograms(screenId)

        observable
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe {
                    programView.showPrograms(it)
                    programView.setRefreshing(false)
                }
    }

    override fun onDestroyView() {
        // Taken before super while the view still exists, so onViewCreated can restore it after a
        // back-stack return.
        savedProgramViewState = programView.saveState()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The state can be saved before onCreateView ever ran, and reading an unset lateinit would
        // throw.
        if (::programView.isInitialized) {
            outState.putBundle(KEY_PROGRAM_VIEW_STATE, programView.saveState())
        }
    }

    override fun getScreenName(): String? {
        // The query takes precedence over the tag. The result is null when neither is set or there
        // are no arguments.
        return arguments?.run {
            getString(KEY_REQUEST_QUERY) ?: getString(KEY_REQUEST_TAG)
        }
    }

    /**
     * Called from onAttach; it must set contentAction, contentStore, commonStore and playerAction.
     */
    abstract protected fun initialize()

    protected fun applyBundle(
            screenId: String,
            requestQuery: String? = null,
            requestTag: String? = null,
            channel: Channel? = null,
            isOnair: Boolean,
            transitionName: String? = null) {
        // Replaces the whole arguments bundle, so call this before the fragment is added. Null
        // values are stored and read back as null by the lazy getters.
        arguments = Bundle().apply {
            putParcelable(KEY_CHANNEL, channel)
            putBoolean(KEY_IS_ONAIR, isOnair)
            putString(KEY_REQUEST_QUERY, requestQuery)
            putString(KEY_REQUEST_TAG, requestTag)
            putString(KEY_TRANSITION, transitionName)

            // The screen id is the one required value, because onViewCreated returns early without
            // it.
            putString(KEY_SCREEN_ID, screenId)
        }
    }

    companion object {
        private const val KEY_PROGRAM_VIEW_STATE = "program_view_state"

        internal const val KEY_IS_ONAIR = "is_onair"
        internal const val KEY_REQUEST_QUERY = "request_query"
        internal const val KEY_REQUEST_TAG = "request_tag"
        internal const val KEY_SCREEN_ID = "screen_id"
        internal const val KEY_CHANNEL = "channel"
        internal const val KEY_TRANSITION = "transition_name"
    }
}
