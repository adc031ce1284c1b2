/*
 * Shows one event's detail screen as a sectioned list driven by `EventViewModel` streams, with a
 * title header that switches between portrait and landscape layouts. The event comes in as a
 * parcelled `Event` or a bare id, and either one feeds `viewModel.setIds` in `onCreate`. The view
 * is wired in `onViewCreated`, where every stream replaces whole sections in one shared adapter
 * and then notifies those sections explicitly. `onResume` starts the view model and listens for
 * errors, while `onDestroyView` clears the view model. The share menu item sends the latest
 * emitted event to the platform share flow.
 */
package jp.co.cyberagent.valencia.ui.event

import android.content.Context
import android.os.Bundle
import android.support.v4.view.MenuItemCompat
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.view.clicks
import com.uber.autodispose.kotlin.autoDisposable

import dagger.MembersInjector
import dagger.android.support.AndroidSupportInjection

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom

import javax.inject.Inject

import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractActivity
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.event.binder.CautionBinder
import jp.co.cyberagent.valencia.ui.event.binder.DescriptionBinder
import jp.co.cyberagent.valencia.ui.event.binder.EntryConditionBinder
import jp.co.cyberagent.valencia.ui.event.binder.EventChannelRankingBinder
import jp.co.cyberagent.valencia.ui.event.binder.EventInquiryBinder
import jp.co.cyberagent.valencia.ui.event.binder.EventResponsibilityBinder
import jp.co.cyberagent.valencia.ui.event.binder.EventRewardBinder
import jp.co.cyberagent.valencia.ui.event.binder.EventSection
import jp.co.cyberagent.valencia.ui.event.binder.EventTitleLandscapeBinder
import jp.co.cyberagent.valencia.ui.event.binder.EventTitlePortraitBinder
import jp.co.cyberagent.valencia.ui.event.binder.EventViewType
import jp.co.cyberagent.valencia.ui.util.ShareUtil
import jp.co.cyberagent.valencia.ui.util.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.util.binder.SectionTitleBinder
import jp.co.cyberagent.valencia.ui.util.binder.VerticalSpacerBinder
import jp.co.cyberagent.valencia.ui.util.extensions.loadEventImage
import jp.co.cyberagent.valencia.util.FragmentLifecycleEvent
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowable
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.isOne
import jp.co.cyberagent.valencia.util.extensions.notifySectionChanged
import jp.co.cyberagent.valencia.util.extensions.show

/**
 * Requires the host activity to be an `AbstractActivity`, because `onViewCreated` casts to it to
 * install the toolbar.
 */
class EventFragment : AbstractFragment() {

    @Inject
    lateinit var viewModel: EventViewModel

    /**
     * The five members injectors are handed to the matching binder constructors whenever the event
     * sections are rebuilt.
     */
    @Inject
    lateinit var descriptionBinderInjector: MembersInjector<DescriptionBinder>

    @Inject
    lateinit var rewardBinderInjector: MembersInjector<EventRewardBinder>

    @Inject
    lateinit var entryConditionBinderInjector: MembersInjector<EntryConditionBinder>

    @Inject
    lateinit var cautionBinderInjector: MembersInjector<CautionBinder>

    @Inject
    lateinit var inquiryBinderInjector: MembersInjector<EventInquiryBinder>

    private lateinit var toolbar: Toolbar
    private lateinit var landscapeThumbnail: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyMessage: TextView

    /**
     * Set in `onCreate` from whichever argument is present; `onResume` and the ranking "more"
     * action read it, so a fragment built without either argument fails there.
     */
    private lateinit var eventId: String
    /**
     * Kept across recreation through the saved state, so the view model receives the same screen
     * id after a configuration change.
     */
    private lateinit var screenId: String

    /**
     * With automatic notification off, every `replace` or `replaceAll` below is followed by an
     * explicit `notifySectionChanged` for the same section.
     */
    private val adapter = RecyclerBinderAdapter<EventSection, EventViewType>().apply {
        notifyEnabled = false
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Injection runs before `onCreate` reads `viewModel`, so this order must be kept.
        AndroidSupportInjection.inject(this)
    }

    /**
     * Prefers the parcelled event's id and falls back to the string id; it returns null when
     * neither argument was supplied.
     */
    override fun getScreenName(): String? =
        arguments?.getParcelable<Event>(KEY_EVENT)?.id
            ?: arguments?.getString(KEY_EVENT_ID)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_EVENT_ID, eventId)
        outState.putString(KEY_SCREEN_ID, screenId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The first creation uses this instance's hash code as the screen id, and later
        // recreations reuse the saved value.
        screenId = savedInstanceState?.getString(KEY_SCREEN_ID) ?: hashCode().toString()
        // The two branches differ only in where the id comes from; the parcelled `Event` wins when
        // both keys are present.
        arguments?.getParcelable<Event>(KEY_EVENT)?.let {
            eventId = it.id
            viewModel.setIds(screenId, eventId)
            viewModel.trackItemClick(6)
        } ?: arguments?.getString(KEY_EVENT_ID)?.let {
            eventId = it
            viewModel.setIds(screenId, eventId)
            viewModel.trackItemClick(6)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflateLayout(R.layout.event_fragment, inflater, container)?.run {
            activity?.let {
                // Pushes the layout down by the status bar height so the toolbar is not drawn
                // under the status bar.
                applyMargins(0, ContextUtils.getStatusBarHeight(it), 0, 0)
            }
            toolbar = findViewById<View>(R.id.toolbar) as Toolbar
            landscapeThumbnail = findViewById<View>(R.id.landscapeEventThumbnail) as ImageView
            recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
            swipeRefreshLayout = findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
            emptyMessage = findViewById<View>(R.id.emptyText) as TextView
            this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside this block `this` is the Context, which is what the binders and the layout
        // manager receive.
        context?.run {
            (activity as AbstractActivity).setSupportActionBar(toolbar)

            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }

            val layoutManager = LinearLayoutManager(this)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            // Removes item animations, so whole-section replacements appear at once rather than
            // animating row by row.
            recyclerView.itemAnimator = null

            // A pull only records the tracking call here; the spinner's state comes from
            // `loadingSubject` further down.
            swipeRefreshLayout.refreshes()
                .autoDisposable(this@EventFragment)
                .subscribe {
                    viewModel.trackItemClick(6)
                }

            // Emits only after both the event and the orientation have produced a value, and again
            // whenever either one changes.
            Flowables
                .combineLatest(
                    viewModel.event.distinctUntilChanged(Function<Event, Triple<Event, Boolean, Boolean>> {
                        Triple(it, it.isStarted, it.isFinished)
                    }),
                    viewModel.orientation
                )
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(this@EventFragment)
                .subscribe { (event, orientation) ->
                    val header = if (orientation.isOne()) {
                        EventTitlePortraitBinder(this, event)
                    } else {
                        EventTitleLandscapeBinder(this, event)
                    }
                    adapter.replace(EventSection.TITLE, header)
                    if (orientation.isOne()) {
                        landscapeThumbnail.hide()
                    } else {
                        event.loadEventImage(landscapeThumbnail)
                        landscapeThumbnail.show()
                    }
                    adapter.notifySectionChanged(EventSection.TITLE)
                }

            // Each emission rebuilds all six content sections from scratch. Every section gets a
            // divider and a title before its content, except responsibility, which has only a
            // divider.
            viewModel.event
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(this@EventFragment)
                .subscribe { event ->
                    adapter.replaceAll(EventSection.DESCRIPTION, listOf(
                        DividerBinder(this, EventViewType.DIVIDER),
                        SectionTitleBinder(this, R.string.event_description, EventViewType.SECTION_TITLE),
                        DescriptionBinder(this, descriptionBinderInjector, event.description))
                    )

                    adapter.replaceAll(EventSection.REWARD, listOf(
                        DividerBinder(this, EventViewType.DIVIDER),
                        SectionTitleBinder(this, R.string.event_reward, EventViewType.SECTION_TITLE),
                        EventRewardBinder(this, rewardBinderInjector, event.reward))
                    )

                    adapter.replaceAll(EventSection.ENTRY_CONDITION, listOf(
                        DividerBinder(this, EventViewType.DIVIDER),
                        SectionTitleBinder(this, R.string.event_entry_condition, EventViewType.SECTION_TITLE),
                        EntryConditionBinder(this, entryConditionBinderInjector, event.entryCondition))
                    )

                    adapter.replaceAll(EventSection.CAUTION, listOf(
                        DividerBinder(this, EventViewType.DIVIDER),
                        SectionTitleBinder(this, R.string.event_caution, EventViewType.SECTION_TITLE),
                        CautionBinder(this, cautionBinderInjector, event.caution))
                    )

                    adapter.replaceAll(EventSection.INQUIRY, listOf(
                        DividerBinder(this, EventViewType.DIVIDER),
                        SectionTitleBinder(this, R.string.event_inquiry, EventViewType.SECTION_TITLE),
                        EventInquiryBinder(this, inquiryBinderInjector, event.inquiry))
                    )

                    adapter.replaceAll(EventSection.RESPONSIBILITY, listOf(
                        DividerBinder(this, EventViewType.DIVIDER),
                        EventResponsibilityBinder(this))
                    )

                    // The notifications come after all six replacements, so the list is refreshed
                    // only once the whole content is in place.
                    adapter.run {
                        notifySectionChanged(EventSection.DESCRIPTION)
                        notifySectionChanged(EventSection.REWARD)
                        notifySectionChanged(EventSection.ENTRY_CONDITION)
                        notifySectionChanged(EventSection.CAUTION)
                        notifySectionChanged(EventSection.INQUIRY)
                        notifySectionChanged(EventSection.RESPONSIBILITY)
                    }
                }
            // Empty lists are filtered out, so the ranking section stays absent until at least one
            // ranking arrives.
            viewModel.ranking
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.isNotEmpty() }
                .autoDisposable(this@EventFragment)
                .subscribe { rankings ->
                    // One more than the shown count is loaded to know whether more rankings exist
                    val hasMore = rankings.size > 5
                    // Example: with 6 rankings, `hasMore` is true and 5 rows are shown; with 3
                    // rankings, `hasMore` is false and all 3 are shown.
                    val rankingItems = rankings.take(5).map { ranking ->
                        EventChannelRankingBinder(this, EventViewType.RANKING, ranking) { thumbnail ->
                            val fragment = ChannelFragment.newInstance(ranking.channelId, ViewCompat.getTransitionName(thumbnail))
                            viewModel.showFragment(fragment, thumbnail)
                        }
                    }
                    // The section is divider, title, up to five ranking rows, and a spacer; for 3
                    // rankings that makes 6 items.
                    val items = listOf(
                        DividerBinder(this, EventViewType.DIVIDER),
                        SectionTitleBinder(this, R.string.event_ranking, EventViewType.SECTION_TITLE, hasMore) { targetView ->
                            val fragment = EventChannelRankingFragment.newInstance(eventId, ViewCompat.getTransitionName(targetView))
                            viewModel.showFragment(fragment, targetView)
                        }
                    ) + rankingItems + VerticalSpacerBinder(this, EventViewType.SPACER, R.dimen.margin_medium)
                    adapter.replaceAll(EventSection.RANKING, items)
                    adapter.notifySectionChanged(EventSection.RANKING)
                }

            viewModel.loadingSubject
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(this@EventFragment)
                .subscribe {
                    swipeRefreshLayout.isRefreshing = it
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and the error listener is attached again in the same call.
        viewModel.subscribe()
        viewModel.errorSubject
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(this@EventFragment)
            .subscribe {
                // Any error stops the refresh spinner, but only errors of kind OTHER reveal the
                // empty message.
                swipeRefreshLayout.isRefreshing = false
                if (it.kind == ErrorEvent.Kind.OTHER) {
                    emptyMessage.show()
                }
            }
        // Reads `eventId`, so `onCreate` must have found one of the two arguments.
        AppTracking.trackEventScreen(eventId)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing first keeps items from the activity or an earlier call from piling up before
        // this menu is inflated.
        menu?.clear()
        inflater?.inflate(R.menu.menu_channel_fragment, menu)
        // When the fragment is no longer attached, the menu is inflated but cast and share are
        // left unwired.
        if (!isAdded) return

        menu?.run {
            viewModel.setupCastMenu(this, R.id.menu_cast)

            // Throws if the share action view has no `shareBtn` child.
            MenuItemCompat.getActionView(findItem(R.id.menu_share))
                .findViewById<ImageView>(R.id.shareBtn)!!
                .clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(viewModel.event) { _, event -> event }
                .autoDisposeFlowable(this@EventFragment, FragmentLifecycleEvent.DESTROY_VIEW)
                .subscribe {
                    context?.let { context ->
                        ShareUtil.shareEvent(context, event = it)?.let {
                            startActivity(it)
                        }
                    }
                }
        }
    }

    override fun onDestroyView() {
        // Starts any postponed enter transition before the view goes away, so it is not left
        // pending, and then the view model's state is cleared.
        startPostponedEnterTransition()
        viewModel.clear()
        super.onDestroyView()
    }

    companion object factory {
        private const val KEY_EVENT = "key_event"
        /**
         * Written by the id factory and read in `onCreate`, `getScreenName` and
         * `onSaveInstanceState`, so the exact string must stay the same in all of them.
         */
        private const val KEY_EVENT_ID = "key_evenntId"
        private const val KEY_TRANSITION_NAME = "key_transition_name"
        /**
         * Used only in the saved-state bundle, never in the arguments.
         */
        private const val KEY_SCREEN_ID = "screen_id"

        /**
         * Builds the fragment from a full event, whose id becomes `eventId`; the transition name
         * may be null.
         */
        fun newInstance(event: Event, transitionName: String? = null): EventFragment {
            return EventFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_EVENT, event)
                    putString(KEY_TRANSITION_NAME, transitionName)
                }
            }
        }

        /**
         * Builds the fragment from an id alone, for callers that do not hold an `Event` object.
         */
        fun newInstance(eventId: String, transitionName: String? = null): EventFragment {
            return EventFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_EVENT_ID, eventId)
                    putString(KEY_TRANSITION_NAME, transitionName)
                }
            }
        }
    }
}
