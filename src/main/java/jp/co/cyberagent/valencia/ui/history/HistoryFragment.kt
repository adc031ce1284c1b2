/*
 * Shows a paged history list of programs, keyed by a screen id that is kept across recreation
 * through saved state. Each onResume asks historyAction to load footprints, and every later list
 * from historyStore.queryFootPrints is rendered into a diffing adapter. Deletes apply to the
 * screen at once and show a snackbar; the real delete runs only when the snackbar closes without
 * undo, and undo restores a saved snapshot. Scrolling near the end sends the store's next marker
 * to a once-consumer that requests the next page. That consumer is reset after each render and
 * marked consumed while a delete is pending.
 */
package jp.co.cyberagent.valencia.ui.history

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BaseTransientBottomBar
import android.support.design.widget.Snackbar
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding2.support.v7.widget.childAttachStateChangeEvents
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import com.uber.autodispose.kotlin.autoDisposable

import dagger.android.support.AndroidSupportInjection

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import jp.satorufujiwara.binder.Section
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.history.binder.HistoryItem
import jp.co.cyberagent.valencia.ui.history.binder.HistoryProgramBinder
import jp.co.cyberagent.valencia.ui.history.binder.HistoryType
import jp.co.cyberagent.valencia.ui.history.binder.UpcomingProgramBinder
import jp.co.cyberagent.valencia.ui.util.binder.BaseProgramBinder
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsAction
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsActionCreator
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerAdapter
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.ui.util.SnackbarUtil
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.rx.recyclerViewPaging
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.rx2.awaitFirst

import kotlin.properties.Delegates

class HistoryFragment : AbstractFragment() {

    /**
     * One section only; position() returns the ordinal, so PROGRAM is placed at position 0.
     */
    private enum class HistorySection : Section {
        PROGRAM;

        override fun position(): Int = ordinal
    }

    @Inject
    lateinit var googleCastAction: CastPlayer
    @Inject
    lateinit var historyStore: FootPrintsAction
    @Inject
    lateinit var historyAction: FootPrintsActionCreator
    @Inject
    lateinit var playerAction: ProgramPlayerPresenter

    /**
     * notNull delegates throw if a view is read before onCreateView assigns it.
     */
    private var title: TextView by Delegates.notNull<TextView>()
    private var toolbar: Toolbar by Delegates.notNull<Toolbar>()
    /**
     * Passed to every store query and action call here, so all of them refer to the same screen
     * entry.
     */
    private var screenId: String by Delegates.notNull<String>()
    private var swipeRefreshLayout: SwipeRefreshLayout by Delegates.notNull<SwipeRefreshLayout>()
    /**
     * Created with the fragment rather than the view, so it is reused when the view is recreated.
     */
    private val adapter = DiffRecyclerAdapter<HistorySection, HistoryType>()
    private var recyclerView: RecyclerView by Delegates.notNull<RecyclerView>()
    private var emptyTextView: TextView by Delegates.notNull<TextView>()

    // Requests the next page for each marker delivered while scrolling
    private val loadMoreEvents = toOnceConsumer { nextMarker: String ->
        historyAction.loadNextPage(screenId, nextMarker)
    }

    override fun getScreenName(): String? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Injects in onAttach so the @Inject fields are set before onCreate and onCreateView read
        // them.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored fragment reuses its saved id. A new one uses its hashCode as a string, for
        // example 123456789 becomes "123456789".
        screenId = savedInstanceState?.getString(BUNDLE_KEY_SCREEN_ID) ?: hashCode().toString()

        // Transition APIs exist only from API 21, so older devices get no shared-element
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(context)
                    .inflateTransition(android.R.transition.move)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The activity is needed for onBackPressed and the status bar height; without it no view
        // is made.
        val context = activity ?: return null

        val root = inflateLayout(R.layout.history_fragment, inflater, container) ?: return null

        // Pushes the content down by the status bar height, as a top margin only.
        root.applyMargins(0, ContextUtils.getStatusBarHeight(context), 0, 0)

        title = root.findViewById<View>(R.id.title) as TextView
        swipeRefreshLayout = root.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        recyclerView = root.findViewById<View>(R.id.recyclerView) as RecyclerView
        emptyTextView = root.findViewById<View>(R.id.emptyTextView) as TextView
        toolbar = root.findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener { context.onBackPressed() }
        toolbar.inflateMenu(R.menu.menu_history_fragment)

        // Menu wiring uses injected fields and the activity, so it is skipped when the fragment is
        // not added.
        if (isAdded) {
            toolbar.menu?.let { menu ->
                googleCastAction.attachMenuButton(menu, R.id.menu_cast)
                menu.findItem(R.id.menu_delete_all)?.setOnMenuItemClickListener {
                    launch(UI) {
                        // The snapshot is taken before clearScreen so that undo can put the same
                        // programs back through setPrograms.
                        val footPrints = historyStore.queryFootPrints(screenId).awaitFirst()

                        historyAction.clearScreen(screenId)

                        showDeleteNotice(action = { historyAction.clearFootPrints(screenId) },
                                undoAction = { historyAction.setPrograms(screenId, footPrints) })
                    }

                    // Returning true marks the click as handled.
                    true
                }
                menu.setupSettingsMenuItem(context)
            }
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = context ?: return

        // The name comes from newInstance and pairs with sharedElementEnterTransition set in
        // onCreate; a missing argument leaves the title unnamed.
        arguments?.getString(BUNDLE_KEY_TRANSITION_NAME, null)?.let {
            ViewCompat.setTransitionName(title, it)
        }

        val layoutManager = LinearLayoutManager(context)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Scroll events pass through recyclerViewPaging(5), and LATEST keeps only the newest if
        // the consumer lags. Empty lists are filtered out. switchMap takes just the current marker
        // from nextMarkerSubject, then it is unwrapped and passed to loadMoreEvents until the
        // lifecycle disposes it.
        recyclerView.scrollEvents()
                .recyclerViewPaging(5)
                .toFlowable(BackpressureStrategy.LATEST)
                .filter { !adapter.isSectionEmpty(HistorySection.PROGRAM) }
                .switchMap { historyStore.nextMarkerSubject.take(1).toFlowable(BackpressureStrategy.LATEST) }
                .unwrapPresentFlowable()
                .autoDisposable(this)
                .subscribe(loadMoreEvents)

        // Pull-to-refresh reloads the first page; the spinner is stopped in the list subscriber
        // below.
        swipeRefreshLayout.setOnRefreshListener { historyAction.loadFootPrints(screenId) }

        // skip(1) drops the first emission, so only later lists are rendered here. Each list
        // replaces the whole section, then the empty text, delete-all item and spinner are
        // updated.
        historyStore.queryFootPrints(screenId).skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(this)
                .subscribe { programs ->
                    adapter.replaceAll(HistorySection.PROGRAM,
                            programs.map<Program, BaseProgramBinder<HistoryType>> { program ->
                                val deleteAction = {
                                    loadMoreEvents.markConsumed()

                                    val currentPrograms = adapter
                                            .getSectionBinders(HistorySection.PROGRAM)
                                            .map { item -> (item as HistoryItem).program }

                                    historyAction.selectProgram(screenId, program.id)

                                    showDeleteNotice(
                                            action = { historyAction.deleteFootPrint(screenId, program.id) },
                                            undoAction =
                                            { historyAction.setPrograms(screenId, currentPrograms) })
                                }

                                // Upcoming programs get their own binder. Both binders launch the
                                // player with the clicked view and share the same delete action.
                                if (program.isUpcoming) {
                                    UpcomingProgramBinder(context, program,
                                            { element -> playerAction.launch(program, element) },
                                            deleteAction)
                                } else {
                                    HistoryProgramBinder(context, program,
                                            { element -> playerAction.launch(program, element) },
                                            deleteAction)
                                }
                            }
                    )

                    // The empty text is visible only when the new list has no programs.
                    emptyTextView.setVisible(programs.isEmpty())

                    // Paging is allowed again once the new items are attached to the list
                    launch(UI) {
                        recyclerView.childAttachStateChangeEvents().awaitFirst()
                        loadMoreEvents.reset()
                    }

                    // The adapter is given the layout manager after each replace.
                    adapter.updateLayoutManager(layoutManager)

                    // Delete-all is turned off for an empty list, so there is no empty snapshot to
                    // clear.
                    toolbar.menu.findItem(R.id.menu_delete_all)?.let { item ->
                        item.isEnabled = programs.isNotEmpty()
                    }

                    swipeRefreshLayout.isRefreshing = false
                }
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, including the first, so returning to the screen shows current
        // data.
        historyAction.loadFootPrints(screenId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Lets onCreate restore the same id after the fragment is recreated.
        outState.putString(BUNDLE_KEY_SCREEN_ID, screenId)
    }

    /**
     * Commits by calling action when the snackbar closes, unless its undo button was tapped. Undo
     * runs undoAction instead.
     */
    private fun showDeleteNotice(action: () -> Unit,
                                 undoAction: () -> Unit) {
        activity?.let { activity ->
            SnackbarUtil.makeSnackbar(activity, R.string.history_delete_notice, 0)
                    .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        override fun onShown(transientBottomBar: Snackbar?) {
                            // Refresh is off while the notice is visible, so a reload cannot run
                            // while a delete is still pending.
                            swipeRefreshLayout.isEnabled = false
                        }

                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            // Undo keeps the items, anything else commits the deletion
                            if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                                action.invoke()
                            }

                            // A following notice takes over, so refreshing stays disabled
                            if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_CONSECUTIVE) {
                                swipeRefreshLayout.isEnabled = true
                            }
                        }
                    })
                    .setAction(R.string.history_delete_undo) { undoAction.invoke() }
                    .show()
        }
    }

    companion object {

        private const val BUNDLE_KEY_TRANSITION_NAME = "key_transition_name"
        private const val BUNDLE_KEY_SCREEN_ID = "screenId"

        /**
         * A null transitionName leaves the arguments bundle empty, so onViewCreated sets no
         * transition name.
         */
        fun newInstance(transitionName: String?): HistoryFragment {
            return HistoryFragment().apply {
                arguments = Bundle().apply {
                    transitionName?.let { putString(BUNDLE_KEY_TRANSITION_NAME, it) }
                }
            }
        }
    }
}
