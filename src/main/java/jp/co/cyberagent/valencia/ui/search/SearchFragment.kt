/*
 * Runs the search screen: a keyword field, a list of past searches and word completions, and a
 * detail view that shows results. Which of these is visible follows a stack of integer screen
 * codes: search(), showScreen() and popBackStack() push, pop and redraw from it, and the back key
 * is consumed only while the top is not the home code. Rx streams for typing, submitting, player
 * status, history and completions are set up in onViewCreated and tied to the fragment lifecycle
 * through AutoDispose. Injection in onAttach must come before onCreateView, and onCreateView must
 * assign the views before onViewCreated wires them and calls restoreState().
 */
package jp.co.cyberagent.valencia.ui.search

import android.content.Context
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import com.github.magiepooh.recycleritemdecoration.ItemDecorations
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.LifecycleScopeProvider
import dagger.MembersInjector
import dagger.android.support.AndroidSupportInjection
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import java.util.Stack
import javax.inject.Inject
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractAppBarFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking.trackSearchScreen
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.search.binder.SearchHistoryBinder
import jp.co.cyberagent.valencia.ui.search.binder.ViewType
import jp.co.cyberagent.valencia.ui.search.binder.WordCompletionBinder
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter
import jp.co.cyberagent.valencia.ui.util.RecyclerChildAnimator as RecyclerAnimator
import jp.co.cyberagent.valencia.util.FragmentLifecycleEvent
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.hideKeyboard
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.statusBarHeight
import jp.co.cyberagent.valencia.util.extensions.toggleKeyboard
import kotlin.properties.Delegates

class SearchFragment : AbstractAppBarFragment() {

    companion object {
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }

        /**
         * The query goes into arguments under "query". On a fresh view restoreState() reads it,
         * fills the field and runs the search, and getScreenName() returns it.
         */
        fun newInstanceWithQuery(query: String): SearchFragment {
            return SearchFragment().also {
                it.arguments = Bundle().also { it.putString("query", query) }
            }
        }
    }

    /**
     * Supplies the searchHistory() and wordCompletion() streams that fill the two adapter
     * sections.
     */
    @Inject
    lateinit var searchStore: SearchAction

    /**
     * Receives searchKeyword() for each distinct non-empty text typed and saveSearchQuery() for
     * each search run.
     */
    @Inject
    lateinit var searchAction: SearchPresenter

    /**
     * The detail view is inflated from the layout, not built by Dagger, so onCreateView injects
     * its members through this before binding it.
     */
    @Inject
    lateinit var detailViewInjector: MembersInjector<SearchDetailView>

    /**
     * Its playerStatus() decides whether the back-key listeners and keyword focus are active.
     */
    @Inject
    lateinit var playerStore: PlayerBinding

    /**
     * Null until search() first runs. It is a plain field, not saved to the bundle, so it outlives
     * a view recreation. restoreState() uses it to tell a returning view from a first one.
     */
    private var query: String? = null

    /**
     * These notNull delegates throw if read before onCreateView assigns them.
     */
    override var appBar: AppBarLayout by Delegates.notNull()
    private var toolbar: Toolbar by Delegates.notNull()
    private var recyclerView: RecyclerView by Delegates.notNull()
    private var searchDetailView: SearchDetailView by Delegates.notNull()
    private var clearInputButton: ImageButton by Delegates.notNull()
    private var keywordEditText: EditText by Delegates.notNull()

    private var layoutManager: LinearLayoutManager by Delegates.notNull()

    /**
     * Created with the fragment, not the view, so its rows survive view recreation. onDestroyView
     * detaches it and onDestroy clears it.
     */
    private var adapter = RecyclerBinderAdapter<SearchType, ViewType>()
    /**
     * Holds Screen codes, with the current screen on top. HOME is pushed first, by restoreState()
     * or search(), so the later codes 1 and 2 always sit above it.
     */
    private var backStack = Stack<Int>()

    private var recyclerAnimator: RecyclerAnimator by Delegates.notNull()

    /**
     * Kept across recreation through onSaveInstanceState, so the detail view is bound with the
     * same id. A new fragment falls back to its hashCode as a string.
     */
    private var screenId: String by Delegates.notNull()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Injecting here fills the @Inject fields before onCreateView uses detailViewInjector.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenId = savedInstanceState?.getString("screenId") ?: this.hashCode().toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If inflateLayout returns null, nothing in this block runs and the view fields stay
        // unassigned. The root gets a top margin equal to the status bar height.
        return inflateLayout(R.layout.search_fragment, inflater, container)?.also {
            activity?.also { activity ->
                it.applyMargins(0, activity.statusBarHeight(), 0, 0)
            }
            // Lets the root view take focus when showScreen() calls view?.requestFocus(), so its
            // key listener can receive the back key.
            it.isFocusableInTouchMode = true
            appBar = it.findViewById<View>(R.id.appBar) as AppBarLayout
            toolbar = it.findViewById<View>(R.id.toolbar) as Toolbar
            recyclerView = it.findViewById<View>(R.id.recyclerView) as RecyclerView
            searchDetailView = it.findViewById<View>(R.id.searchDetailView) as SearchDetailView
            clearInputButton = it.findViewById<View>(R.id.clearInputButton) as ImageButton
            keywordEditText = it.findViewById<View>(R.id.keywordEditText) as EditText

            detailViewInjector.injectMembers(searchDetailView)
            // Members are injected first, then the view is bound with the screen id kept across
            // recreation.
            searchDetailView.bind(screenId)

            layoutManager = LinearLayoutManager(activity)

            // set adapter and layout manager
            recyclerView.adapter = adapter
            recyclerView.layoutManager = layoutManager
            // made with each view, so that it shows this view's list
            recyclerAnimator = RecyclerAnimator(recyclerView, RecyclerAnimator.AnimationDuration.FAST)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.also { ctx ->
            val fragmentScopeProvider = (this as LifecycleScopeProvider<FragmentLifecycleEvent>)

            // if the adapter has no items yet, run the intro animation on the first attached child
            if (adapter.itemCount == 0) {
                recyclerAnimator.unlockChildren()
                // firstElement() reacts only to the first child attach event, then completes.
                // AutoDispose drops it if the lifecycle ends first.
                RxRecyclerView.childAttachStateChangeEvents(recyclerView)
                        .toFlowable(BackpressureStrategy.LATEST)
                        .firstElement()
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(AutoDispose.with(fragmentScopeProvider).forMaybe())
                        .subscribe { recyclerAnimator.animateChildren() }
            } else {
                // rows kept from an earlier view (a return to this screen) show without the intro
                recyclerAnimator.lockChildren()
            }

            // for back key pattern on keyboard and view
            val keyListener = { _: View, _: Int, event: KeyEvent ->

                when {
                    // Anything other than a back-key release, including the ACTION_DOWN of the
                    // same press, returns false and is left to default handling.
                    event.keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP -> {
                        false
                    }

                    // Consumes back only when the top is details (1) or recent searches (2). For
                    // example, [0,1] pops to [0] and shows HOME. At HOME it returns false, so the
                    // activity handles back.
                    backStack.isNotEmpty() && backStack.peek() != 0 -> {
                        popBackStack()
                        true
                    }

                    else -> {
                        false
                    }
                }
            }

            // The toolbar's navigation button skips the internal stack and goes straight to the
            // activity's back handling.
            toolbar.setNavigationOnClickListener {
                keywordEditText.hideKeyboard()
                activity?.onBackPressed()
            }

            // distinctUntilChanged() re-runs the branch below only when the mode really changes.
            playerStore
                    .playerStatus()
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.with(fragmentScopeProvider).forFlowable())
                    .subscribe { mode ->
                        when (mode) {
                            ControlMode.Hidden,
                            ControlMode.Disabled -> {
                                // The field is refocused only on the details screen, where the
                                // focus listener does not open the keyboard.
                                if (backStack.isNotEmpty() && backStack.peek() == 1) {
                                    keywordEditText.requestFocus()
                                }
                                view.setOnKeyListener(keyListener)
                                keywordEditText.setOnKeyListener(keyListener)
                            }

                            else -> {
                                keywordEditText.clearFocus()
                                // In any other player mode both listeners are removed, so this
                                // fragment consumes no back presses.
                                view.setOnKeyListener(null)
                                keywordEditText.setOnKeyListener(null)
                            }
                        }

                    }


            // divider provided per view type
            recyclerView.addItemDecoration(
                    ItemDecorations.vertical(activity!!)
                            .type(ViewType.SEARCH_HISTORY.ordinal, R.drawable.search_recyclerview_divider)
                            .type(ViewType.WORD_COMPLETION.ordinal, R.drawable.search_recyclerview_divider)
                            .create()
            )

            // typing keyword detector; clearing the input is detected here too
            val keywordTypingObservable = RxTextView.afterTextChangeEvents(keywordEditText)
                    .skipInitialValue()
                    .map { it.editable().toString() }
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())

            // skipInitialValue() ignores the text present at subscription, and
            // distinctUntilChanged() drops repeats such as setText with the same text. Empty text
            // hides the clear button and removes the completion rows. Other text goes to
            // searchKeyword().
            keywordTypingObservable
                    .to(AutoDispose.with(fragmentScopeProvider).forObservable())
                    .subscribe {
                        if (it.isEmpty()) {
                            // clear input
                            clearInputButton.hide()
                            // notifyDataSetChanged() follows the removal so the list redraws
                            // without the completion rows.
                            adapter.removeAll(SearchType.WORD_COMPLETION)
                            adapter.notifyDataSetChanged()
                        } else {
                            clearInputButton.show()

                            // new keyword is arrived
                            searchAction.searchKeyword(it)
                        }
                    }

            // search decision listener
            val keywordSubmitObservable = RxTextView.editorActionEvents(keywordEditText)
                    .filter { it.actionId() == EditorInfo.IME_ACTION_SEARCH || it.actionId() == EditorInfo.IME_NULL && it.keyEvent()?.keyCode == KeyEvent.KEYCODE_ENTER }
                    .map { it.view().text.toString() }
                    .filter { it.isNotEmpty() }
                    .observeOn(AndroidSchedulers.mainThread())

            // The filter accepts the IME search action, or IME_NULL with an Enter key event for a
            // hardware keyboard. Since && binds tighter than ||, the key-code check applies only
            // to the IME_NULL case. Blank submissions are dropped.
            keywordSubmitObservable.to(AutoDispose.with(fragmentScopeProvider).forObservable()).subscribe { submit ->
                search(submit)
            }

            // Gaining focus toggles the keyboard unless details (1) is on top.
            keywordEditText.setOnFocusChangeListener { _, focus ->
                if (focus) {
                    val topStack = backStack.peek()
                    if (topStack == null || topStack != 1) {
                        // open keyboard
                        keywordEditText.toggleKeyboard()
                    }
                }
            }

            // Tapping the field on details pushes RECENT_SEARCHES. For example, [0,1] becomes
            // [0,1,2], and the list is shown with the field focused.
            keywordEditText.setOnClickListener {
                // clicking the field on the details screen moves to the Screen.RECENT_SEARCHES state
                if (backStack.isNotEmpty()) {
                    val topStack = backStack.peek()
                    if (topStack != null && topStack == 1) {
                        showScreen(Screen.RECENT_SEARCHES)
                    }
                }
            }

            // Setting empty text also flows through the typing stream, which hides this button and
            // removes the completions. If details is on top, the stack drops back to the screen
            // below it.
            clearInputButton.setOnClickListener {
                keywordEditText.setText("")

                if (backStack.isNotEmpty()) {
                    val topStack = backStack.peek()
                    if (topStack != null && topStack == 1) {
                        // leave the details screen
                        popBackStack()
                    }
                }
            }

            // search history filtered by the typed keyword
            val keywordListObservable = Flowables
                    .combineLatest(
                            searchStore.searchHistory(),
                            RxTextView.afterTextChangeEvents(keywordEditText).toFlowable(BackpressureStrategy.LATEST).map { it.editable().toString() }
                    )
                    .map { (searchHistory, keyword) -> searchHistory.filter { word -> word.startsWith(keyword) } }
                    .observeOn(AndroidSchedulers.mainThread())

            // This stream does not skip the initial text, so the history section fills as soon as
            // both sources have emitted. Entries are kept by prefix. For example, history
            // ["cat","car","dog"] with "ca" gives ["cat","car"]. Empty text keeps every entry,
            // because startsWith("") is true.
            keywordListObservable
                    .to(AutoDispose.with(fragmentScopeProvider).forFlowable())
                    .subscribe { list ->
                        adapter.replaceAll(SearchType.SEARCH_HISTORY, list.map { keyword ->
                            SearchHistoryBinder(ctx, keyword,
                                    {
                                        // The first callback fills the field, puts the cursor at
                                        // the end and runs the search. The second only fills the
                                        // field, and that edit reaches searchKeyword() through the
                                        // typing stream.
                                        keywordEditText.setText(keyword)
                                        keywordEditText.setSelection(keyword.length)
                                        search(keyword)
                                    },
                                    { word ->
                                        keywordEditText.setText(word)
                                        keywordEditText.setSelection(word.length)
                                    })
                        })
                    }

            // word completion
            searchStore.wordCompletion()
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.with(fragmentScopeProvider).forFlowable())
                    .subscribe { list ->
                        adapter.replaceAll(SearchType.WORD_COMPLETION, list.map { keyword ->
                            WordCompletionBinder(ctx, keyword,
                                    {
                                        // Same two callbacks as the history rows: one searches at
                                        // once, the other only fills the field.
                                        keywordEditText.setText(keyword)
                                        keywordEditText.setSelection(keyword.length)
                                        search(keyword)
                                    },
                                    { word ->
                                        keywordEditText.setText(word)
                                        keywordEditText.setSelection(word.length)
                                    })
                        })
                    }

            // Runs after every listener and subscription above exists, so the screen it picks
            // starts fully wired.
            restoreState()
        }
    }

    private fun restoreState() {
        // A non-null query means a search already ran and this is a recreated view, so the top
        // screen is redrawn without a push. Otherwise HOME is shown, and pushed only if the stack
        // is empty.
        if (query != null) {
            showScreen(backStack.peek(), true)
        } else {
            showScreen(Screen.HOME, restore = !backStack.isEmpty())

            // Only reached while query is null. After the search below sets it, later views take
            // the first branch and the argument is not searched again.
            arguments?.getString("query")?.also {
                keywordEditText.apply {
                    setText(it)
                    setSelection(it.lastIndex + 1)
                }
                search(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracking is reported on each resume, not only on first display.
        trackSearchScreen()
    }

    /**
     * For example, an empty stack gets HOME, then showScreen pushes details: [0,1]. From recent
     * searches [0,1,2], the pop redraws details: [0,1]. With details already on top, the stack is
     * unchanged.
     */
    private fun search(query: String) {
        this.query = query

        if (backStack.isEmpty()) {
            // first trial of search with the query string
            backStack.push(Screen.HOME)
        }

        when (backStack.peek()) {
            0 -> {
                // when search query is provided at the home screen, the screen is moved over to search detail screen
                showScreen(Screen.SEARCH_DETAILS)
            }

            2 -> {
                // when search query is queried at recent search screen, the screen is moved over to search detail screen, so we need to remove last screen of recent search
                popBackStack()
            }
        }

        // Every branch ends here, so the detail view gets each query and the presenter saves it.
        searchDetailView.search(query)
        searchAction.saveSearchQuery(query)
    }

    /**
     * With restore the screen is only redrawn. Otherwise it is pushed unless it is already on top,
     * so showing details with [0,1] leaves the stack as it is.
     */
    private fun showScreen(screen: Int, restore: Boolean = false) {
        if (!restore) {
            if (backStack.isNotEmpty()) {
                val topStack = backStack.peek()
                if (topStack == null || screen != topStack) {
                    backStack.push(screen)
                }
            } else {
                backStack.push(screen)
            }
        }

        when (screen) {
            Screen.HOME, Screen.RECENT_SEARCHES -> {
                // list screens request the focus
                view?.requestFocus()

                // A fresh visit focuses the field, which runs the focus listener's keyboard
                // toggle. A restore hides the keyboard instead.
                if (restore) {
                    keywordEditText.hideKeyboard()
                } else {
                    keywordEditText.requestFocus()
                }

                searchDetailView.hide()
                // Once the intro animation has run, the list is shown directly.
                if (recyclerAnimator.isAnimated()) {
                    recyclerView.show()
                } else {
                    // laid out unseen, so rows attach and the intro animation shows them
                    recyclerView.makeInvisible()
                }
                // Reassigning layoutParams applies the change. A flag value of 0 clears all scroll
                // flags for the toolbar on list screens.
                toolbar.layoutParams = toolbar.layoutParams.also {
                    (it as AppBarLayout.LayoutParams).let {
                        it.scrollFlags = 0
                    }
                }
            }
            Screen.SEARCH_DETAILS -> {
                keywordEditText.hideKeyboard()

                searchDetailView.show()
                recyclerView.hide()
                toolbar.layoutParams = toolbar.layoutParams.also {
                    (it as AppBarLayout.LayoutParams).let {
                        // The details screen uses a different nonzero flag set from the list
                        // screens' 0.
                        it.scrollFlags = 5
                    }
                }
            }
        }
    }

    /**
     * Each caller pops only when the top is 1 or 2, and HOME lies beneath them, so the peek after
     * the pop finds a screen. That screen is redrawn without being pushed again.
     */
    private fun popBackStack() {
        // when back key is arrived, should be removed the last screen from the stack
        backStack.pop()
        showScreen(backStack.peek(), true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with onCreate, which reads this value back.
        outState.putString("screenId", screenId)
    }

    /**
     * Clearing focus on stop means that coming back refocuses the field through showScreen or the
     * player-status branch, not from a leftover focus state.
     */
    override fun onStop() {
        super.onStop()
        // deactivate focus from edit text
        keywordEditText.clearFocus()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to stop it keeping the old
        // RecyclerView registered.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Rows are dropped only when the fragment itself ends, not on view recreation.
        adapter.clear()
        super.onDestroy()
    }

    /**
     * The key, click and search checks compare the stack top with the literal values of these
     * codes.
     */
    private object Screen {
        const val HOME = 0
        const val SEARCH_DETAILS = 1
        const val RECENT_SEARCHES = 2
    }

    enum class SearchType : Section {
        SEARCH_HISTORY,
        WORD_COMPLETION;

        /**
         * Gives each section's index from its ordinal: 0 for SEARCH_HISTORY and 1 for
         * WORD_COMPLETION.
         */
        override fun position(): Int = ordinal
    }

    /**
     * Null when the fragment was created by newInstance() with no query.
     */
    override fun getScreenName(): String? =
        arguments?.getString("query")
}
