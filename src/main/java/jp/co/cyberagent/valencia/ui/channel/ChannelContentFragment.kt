/*
 * Shows one channel's on-air, upcoming and archive programs as sections of a single list, with a
 * "read more" link per section that opens a full list screen. The arguments choose how it starts:
 * a Channel object is stored in the presenter and its three program lists are requested at once,
 * while a bare id only triggers loadChannelDetail. Everything shown comes from ChannelStore
 * streams keyed by screenId, which combineLatest in onViewCreated merges and passes to render.
 * Swipe-to-refresh takes the latest stored channel, clears the list and requests again, and store
 * errors only stop the refresh spinner. Injection in onAttach has to run before onCreate, which
 * already calls the presenter.
 */
package jp.co.cyberagent.valencia.ui.channel

import android.content.Context
import android.os.Bundle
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

import com.cytaza.binding.internal.Notification
import com.cytaza.binding.support.v4.widget.RxSwipeRefreshLayout
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewChildAttachStateChangeEvent
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.uber.autodispose.AutoDispose

import dagger.android.support.AndroidSupportInjection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables

import javax.inject.Inject

import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.AbstractActivity
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelItemType
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelRowType
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.util.RecyclerChildAnimator
import jp.co.cyberagent.valencia.ui.util.binder.ProgramBinder
import jp.co.cyberagent.valencia.ui.util.binder.SubtitleBinder
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.Quartet
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

/**
 * Needs either a "channel" Parcelable or a "channel_id" string in its arguments, or onCreate
 * throws.
 */
class ChannelContentFragment : AbstractFragment() {

    companion object factory {

        /**
         * A null transitionName is stored as is, and onViewCreated then sets no transition name on
         * the title.
         */
        fun createForChannel(channel: Channel, transitionName: String? = null): ChannelContentFragment {
            val fragment = ChannelContentFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("channel", channel)
                putString("key_transition_name", transitionName)
            }
            return fragment
        }

        /**
         * With only an id, onCreate calls loadChannelDetail instead of requesting the three
         * program lists itself.
         */
        fun createForChannelId(channelId: String, transitionName: String? = null): ChannelContentFragment {
            val fragment = ChannelContentFragment()
            fragment.arguments = Bundle().apply {
                putString("channel_id", channelId)
                putString("key_transition_name", transitionName)
            }
            return fragment
        }

    }

    @Inject
    lateinit var mainAction: MainActionsImpl

    @Inject
    lateinit var channelAction: ChannelPresenter

    @Inject
    lateinit var channelStore: ChannelStore

    @Inject
    lateinit var playerAction: ProgramPlayerPresenter

    /**
     * Keys every presenter request and store stream for this instance, and is handed to the list
     * fragments so they read the same stored data.
     */
    private val screenId = hashCode().toString()

    private lateinit var emptyView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var toolbar: Toolbar
    private lateinit var title: TextView

    private lateinit var recyclerAnimator: RecyclerChildAnimator

    /**
     * Rows are grouped by ChannelRowType, so render can replace or remove one section without
     * touching the others.
     */
    private val adapter = RecyclerBinderAdapter<ChannelRowType, ChannelItemType>()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Runs before onCreate, so the injected presenters exist by the time onCreate uses
        // channelAction.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The move transition animates the title, which onViewCreated pairs with the caller's view
        // through the transition name; below Lollipop no shared element transition is set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition =
                    TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        }

        // A channel object wins over an id when both are present, and the return skips the id
        // branch and the throw.
        arguments?.getParcelable<Channel>("channel")?.let { channel ->
            channelAction.updateChannelScreen(screenId, channel)

            channelAction.requestUpcomings(screenId, channel = channel)
            channelAction.requestArchivePrograms(screenId, channel = channel)
            channelAction.requestOnairPrograms(screenId, channel = channel)

            return
        }

        arguments?.getString("channel_id")?.let { channelId ->
            channelAction.loadChannelDetail(screenId, channelId)
            return
        }

        // Reached only when neither argument is present.
        throw IllegalArgumentException("You must set a channel object or id.")
    }

    /**
     * Returns the channel's id, falls back to the raw id argument, and returns null when there are
     * no arguments.
     */
    override fun getScreenName(): String? = arguments?.let { args ->
        args.getParcelable<Channel?>("channel")?.id ?: args.getString("channel_id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.channel_content_fragment, container, false)
        // Adds a top margin of the status bar height so the layout starts below the status bar.
        activity?.let { activity ->
            view.applyMargins(0, ContextUtils.getStatusBarHeight(activity), 0, 0)
        }

        emptyView = view.findViewById<View>(R.id.emptyView) as TextView
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        swipeRefreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        title = view.findViewById<View>(R.id.title) as TextView

        // Built here because it needs the recycler view that was just looked up.
        recyclerAnimator = RecyclerChildAnimator(recyclerView, RecyclerChildAnimator.AnimationDuration.NORMAL)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AbstractActivity).setSupportActionBar(toolbar)
        // The toolbar's navigation button acts like the system back key.
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Pairs the title with the shared element of the screen that opened this one, matching the
        // move transition set in onCreate.
        arguments?.getString("key_transition_name", null)?.let {
            ViewCompat.setTransitionName(title, it)
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Re-enables child animation, which render locks whenever all three lists are empty.
        recyclerAnimator.unlockChildren()

        // withLatestFrom drops any refresh made before the store has emitted a channel, so the
        // spinner then stays on until an error or a render stops it.
        RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .map { Notification.INSTANCE }
                .withLatestFrom(channelStore.channel(screenId), BiFunction<Any?, Channel, Channel> { _, c -> c })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<Channel>())
                .subscribe { channel ->
                    showChannel(channel)
                }

        // Each table emits on its own count, so every render takes each table's latest list and
        // the stored channel, once all four have a value.
        Observables.combineLatest(channelStore.onairPrograms(screenId), channelStore.upcomings(screenId),
                channelStore.archivePrograms(screenId), channelStore.channel(screenId)) { onairPrograms, upcomings, archivePrograms, channel ->
                    Quartet(onairPrograms, upcomings, archivePrograms, channel)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<Quartet<List<Program>, List<Program>, List<Program>, Channel>>())
                .subscribe(ContentConsumer())
    }

    override fun onResume() {
        super.onResume()

        // Subscribed in onResume, so AutoDispose ends it at onPause and a new subscription starts
        // on every resume; errors reset the spinner only while the screen is resumed.
        channelStore.errors()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<ErrorEvent>())
                .subscribe {
                    swipeRefreshLayout.isRefreshing = false
                }

        AppTracking.trackChannelProgramsScreen()
    }

    // Clears the list and requests the channel's programs again
    private fun showChannel(channel: Channel) {
        // Stale rows are dropped at once, and the unlock lets the next render animate them in
        // again.
        adapter.clear()
        adapter.notifyDataSetChanged()
        recyclerAnimator.unlockChildren()

        // Results are not used here; they reach the screen through the store streams that
        // combineLatest renders.
        channelAction.requestUpcomings(screenId, channel = channel)
        channelAction.requestArchivePrograms(screenId, channel = channel)
        channelAction.requestOnairPrograms(screenId, channel = channel)
    }

    /**
     * Forwards each combined emission to render.
     */
    private inner class ContentConsumer : io.reactivex.functions.Consumer<Quartet<List<Program>, List<Program>, List<Program>, Channel>> {

        override fun accept(t: Quartet<List<Program>, List<Program>, List<Program>, Channel>) {
            render(t)
        }

    }

    /**
     * Each non-empty list becomes a subtitle binder plus at most five program binders, and the
     * read-more link shows only above five items. For example, 8 on-air programs give a subtitle
     * with read-more and 5 program rows (6 binders), while 3 give a plain subtitle and 3 rows (4
     * binders).
     */
    private fun render(quartet: Quartet<List<Program>, List<Program>, List<Program>, Channel>) {
        val (onairPrograms, upcomings, archivePrograms, channel) = quartet

        // Any emission ends a pull-to-refresh, even one whose lists have not changed.
        swipeRefreshLayout.isRefreshing = false
        // Nothing is rendered while the fragment has no context.
        context?.let { context ->
            if (!onairPrograms.isEmpty()) {
                val binders = listOf(
                        SubtitleBinder(context, ChannelItemType.CONTENT_TITLE,
                                R.string.content_subtitle_onair_program,
                                showReadMore = onairPrograms.size > 5,
                                onReadMoreClick = {
                                    val fragment = ChannelProgramListFragment.newInstance(screenId, channel = channel, isOnair = true,
                                            transitionName = ViewCompat.getTransitionName(it))
                                    mainAction.postChangeFragment(fragment, sharedElement = it)
                                })
                ) + onairPrograms.take(5).map { program ->
                    ProgramBinder(context, ChannelItemType.PROGRAM, program, thumbnailClickListener = {
                        playerAction.launch(program, it)
                    })
                }
                // Swaps only the on-air section, so the other sections keep their current rows.
                adapter.replaceAll(ChannelRowType.ONAIR, binders)
            } else {
                // An empty list removes the whole section, including its subtitle.
                adapter.removeAll(ChannelRowType.ONAIR)
            }

            if (!upcomings.isEmpty()) {
                // Upcoming programs use the UPCOMING item type and open a separate list fragment
                // that takes no isOnair flag.
                val binders = listOf(
                        SubtitleBinder(context, ChannelItemType.CONTENT_TITLE,
                                R.string.content_subtitle_upcoming,
                                showReadMore = upcomings.size > 5,
                                onReadMoreClick = {
                                    val fragment = ChannelUpcomingListFragment.newInstance(screenId, channel = channel,
                                            transitionName = ViewCompat.getTransitionName(it))
                                    mainAction.postChangeFragment(fragment, sharedElement = it)
                                })
                ) + upcomings.take(5).map { program ->
                    ProgramBinder(context, ChannelItemType.UPCOMING, program, thumbnailClickListener = {
                        playerAction.launch(program, it)
                    })
                }
                adapter.replaceAll(ChannelRowType.UPCOMING, binders)
            } else {
                adapter.removeAll(ChannelRowType.UPCOMING)
            }

            if (!archivePrograms.isEmpty()) {
                // Archive programs open the same list fragment as on-air ones, with isOnair set to
                // false.
                val binders = listOf(
                        SubtitleBinder(context, ChannelItemType.CONTENT_TITLE,
                                R.string.content_subtitle_archive_program,
                                showReadMore = archivePrograms.size > 5,
                                onReadMoreClick = {
                                    val fragment = ChannelProgramListFragment.newInstance(screenId, channel = channel, isOnair = false,
                                            transitionName = ViewCompat.getTransitionName(it))
                                    mainAction.postChangeFragment(fragment, sharedElement = it)
                                })
                ) + archivePrograms.take(5).map { program ->
                    ProgramBinder(context, ChannelItemType.PROGRAM, program, thumbnailClickListener = {
                        playerAction.launch(program, it)
                    })
                }
                adapter.replaceAll(ChannelRowType.ARCHIVE, binders)
            } else {
                adapter.removeAll(ChannelRowType.ARCHIVE)
            }

            // When all three lists are empty, the empty text replaces the list and child animation
            // is locked until showChannel or onViewCreated unlocks it.
            if (onairPrograms.isEmpty() && upcomings.isEmpty() && archivePrograms.isEmpty()) {
                emptyView.show()
                swipeRefreshLayout.hide()
                recyclerAnimator.lockChildren()
            } else {
                swipeRefreshLayout.show()
                emptyView.hide()
                // Waits for the first child to attach after this render, then animates the
                // children once; each render that has content subscribes again, and AutoDispose
                // drops a pending wait when the lifecycle ends.
                RxRecyclerView.childAttachStateChangeEvents(recyclerView)
                        .firstElement()
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(AutoDispose.with(this).forMaybe<RecyclerViewChildAttachStateChangeEvent>())
                        .subscribe {
                            recyclerAnimator.animateChildren()
                        }
            }
        }
    }

}
