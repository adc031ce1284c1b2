/*
 * Shows search results for a single tag below an app bar whose title names that tag. The fragment
 * is built through create, which stores the tag and an optional shared-element transition name in
 * its arguments. onViewCreated reads them back to label the title and start the search in the
 * embedded SearchDetailView. That view is bound to a screen id which survives state saving.
 */
package jp.co.cyberagent.valencia.ui.search

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewCompat
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dagger.MembersInjector
import dagger.android.support.AndroidSupportInjection
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractActivity
import jp.co.cyberagent.valencia.ui.AbstractAppBarFragment
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import kotlin.properties.Delegates

class SearchTagFragment : AbstractAppBarFragment() {

    override var appBar: AppBarLayout by Delegates.notNull()
    private var toolbar: Toolbar by Delegates.notNull()
    private var title: TextView by Delegates.notNull()
    private var searchDetailView: SearchDetailView by Delegates.notNull()

    /**
     * Identifies this screen to the detail view; onSaveInstanceState keeps it across recreation so
     * the view binds to the same id again.
     */
    private var screenId: String by Delegates.notNull()
    /**
     * Held only in memory, so it stays set for the life of this instance and lets onViewCreated
     * skip the search when only the view is rebuilt.
     */
    private var tagName: String? = null

    lateinit var googleCastAction: CastPlayer
    lateinit var searchStore: SearchAction
    lateinit var detailViewInjector: MembersInjector<SearchDetailView>

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Injection runs here, before onCreateView, so googleCastAction and detailViewInjector are
        // ready when the view is built.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // A fresh fragment has no saved state and falls back to its identity hash code, for
        // example "123456"; a restored fragment reuses the saved value.
        screenId = savedInstanceState?.getString("screenId")
                ?: this.hashCode().toString()
        // Shared-element transitions exist only from Lollipop (API 21) on, so older devices get no
        // enter animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val inflater = TransitionInflater.from(context)
            sharedElementEnterTransition = inflater.inflateTransition(android.R.transition.move)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateLayout(R.layout.search_tag_fragment, inflater, container)?.apply {
            activity?.let {
                // Pushes the layout down by the status bar height; the margin is skipped if no
                // activity is attached.
                applyMargins(0, ContextUtils.getStatusBarHeight(it), 0, 0)
            }

            appBar = findViewById<View>(R.id.appBar) as AppBarLayout
            title = findViewById<View>(R.id.title) as TextView
            toolbar = findViewById<View>(R.id.toolbar) as Toolbar
            searchDetailView = findViewById<View>(R.id.searchDetailView) as SearchDetailView
            // The detail view's dependencies must be injected before bind and the later search
            // call use them.
            detailViewInjector.injectMembers(searchDetailView)
            searchDetailView.bind(screenId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AbstractActivity).setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        arguments?.getString("key_transition_name", null)?.let { transitionName ->
            ViewCompat.setTransitionName(title, transitionName)
        }
        // Null on this instance's first view creation: tag "music" is read from the arguments and
        // searched once, and a later view rebuild keeps "music" without searching again.
        if (tagName == null) {
            this.tagName = arguments?.getString("tag")
            searchDetailView.search(tag = tagName)
        }
        title.text = activity?.getString(R.string.tag_text, tagName)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_low_level, menu)

        // The menu is inflated regardless, but the cast and settings items are wired only while
        // the fragment is attached to an activity.
        if (!isAdded) {
            return
        }
        menu?.let {
            googleCastAction.attachMenuButton(menu, R.id.menu_cast)

            activity?.let {
                menu.setupSettingsMenuItem(it)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("screenId", screenId)
    }

    /**
     * Reads the tag from the arguments rather than from tagName, so it works even before
     * onViewCreated has run.
     */
    override fun getScreenName(): String? = arguments?.getString("tag")

    companion object factory {

        fun create(tagName: String, transitionName: String? = null): SearchTagFragment {
            val fragment = SearchTagFragment()
            val bundle = Bundle().apply {
                putString("tag", tagName)
                // The transition name key is written only when a name is given; without it,
                // onViewCreated leaves the title's transition name untouched.
                transitionName?.let {
                    putString("key_transition_name", it)
                }
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
