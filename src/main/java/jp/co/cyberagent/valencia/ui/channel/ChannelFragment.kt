/*
 * Shows one channel's page as a sectioned list that is rebuilt from store streams. onCreate fixes
 * the screenId that keys every store stream, and it either hands a passed channel to the presenter
 * or asks it to load one by id. onViewCreated then subscribes to those streams. The channel stream
 * rebuilds each adapter section, and other streams add the pickup program, dividers, program
 * sections and the notification toggle, fade the toolbar with scrolling and fire one-shot
 * consumers when promotional sections scroll into view. The shared-element enter transition is
 * postponed in onCreate and released by the header binder's callback or in onDestroyView.
 */
package jp.co.cyberagent.valencia.ui.channel

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.view.MenuItemCompat
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.support.v7.widget.scrollStateChanges
import com.jakewharton.rxbinding2.view.clicks
import com.uber.autodispose.AutoDispose

import dagger.MembersInjector
import dagger.android.support.AndroidSupportInjection

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.withLatestFrom

import javax.inject.Inject

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.AbstractActivity
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.channel.binder.CastMessageBinder
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelFooterBinder
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelHeaderBinder
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelImageListBinder
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelRowType
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelItemType
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelSubscriptionBinder
import jp.co.cyberagent.valencia.ui.channel.binder.ChargedBenefitBinder
import jp.co.cyberagent.valencia.ui.channel.binder.EntryBinder
import jp.co.cyberagent.valencia.ui.channel.binder.FreeEntryTitleBinder
import jp.co.cyberagent.valencia.ui.channel.binder.PickupProgramBinder
import jp.co.cyberagent.valencia.ui.channel.binder.SubscriptionSuggestionBinder
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.util.ShareUtil
import jp.co.cyberagent.valencia.ui.util.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.util.binder.IconItemBinder
import jp.co.cyberagent.valencia.ui.util.binder.SectionTitleBinder
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.ui.project.BackClickListener
import jp.co.cyberagent.valencia.util.FragmentLifecycleEvent
import jp.co.cyberagent.valencia.util.extensions.addListeners
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.translationYAnimator
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservable
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.playTogetherAll
import jp.co.cyberagent.valencia.util.extensions.statusBarHeight

import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.rx2.awaitFirst

import kotlin.math.abs
import kotlin.math.min

class ChannelFragment : AbstractFragment() {
    /**
     * Factories put either a whole Channel or only its id into the arguments, never both, plus an
     * optional transition name for the header's shared element.
     */
    companion object {

        /**
         * Argument and saved-state keys. KEY_SCREEN_NAME stores screenId so a recreated fragment
         * keeps reading the same store slots.
         */
        private const val KEY_CHANNEL = "key_channel"
        private const val KEY_CHANNEL_ID = "channelId"
        private const val KEY_TRANSITION_NAME = "key_transition_name"
        private const val KEY_SCREEN_NAME = "screenId"

        private var defaultLimit = 5

        /**
         * With a parcelled channel, onCreate passes it straight to updateChannelScreen, so no load
         * request is made at creation. A null transitionName makes the header start the postponed
         * transition at once.
         */
        fun newInstance(
            channel: Channel,
            transitionName: String? = null
        ): ChannelFragment {
            val fragment = ChannelFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(KEY_CHANNEL, channel)
                putString(KEY_TRANSITION_NAME, transitionName)
            }
            return fragment
        }

        /**
         * With only an id, onCreate calls loadChannel, and the page fills in when the store emits
         * the channel.
         */
        fun newInstance(
            channelId: String,
            transitionName: String? = null
        ): ChannelFragment {
            val fragment = ChannelFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_CHANNEL_ID, channelId)
                putString(KEY_TRANSITION_NAME, transitionName)
            }
            return fragment
        }
    }

    // Injected members.
    @Inject lateinit var channelAction: ChannelPresenter
    /**
     * Its streams are keyed by screenId, so they must only be read after onCreate has set it.
     */
    @Inject lateinit var channelStore: ChannelStore
    @Inject lateinit var dialogAction: DialogLauncherImpl
    @Inject lateinit var navigationAction: FollowAction
    @Inject lateinit var appStore: FollowingStore
    @Inject lateinit var mainAction: MainActionsImpl
    @Inject lateinit var mainStore: MainOutputsImpl
    @Inject lateinit var playerAction: ProgramPlayerPresenter
    @Inject lateinit var sessionAction: VideoQualityController
    /**
     * These injectors are handed to the binders built below, so each binder can receive its own
     * injected members.
     */
    @Inject lateinit var pickupProgramBinderInjector: MembersInjector<PickupProgramBinder>
    @Inject lateinit var castMessageBinderInjector: MembersInjector<CastMessageBinder>
    @Inject lateinit var entryBinderInjector: MembersInjector<EntryBinder>
    @Inject lateinit var headerBinderInjector: MembersInjector<ChannelHeaderBinder>
    @Inject lateinit var chargedBenefitBinderInjector: MembersInjector<ChargedBenefitBinder>
    @Inject lateinit var subscriptionBinderInjector: MembersInjector<ChannelSubscriptionBinder>
    @Inject lateinit var footerBinderInjector: MembersInjector<ChannelFooterBinder>
    @Inject lateinit var googleCastAction: CastPlayer
    /**
     * The connection is opened in onViewCreated and ended in onPause.
     */
    @Inject lateinit var billingAction: BillingClientWrapper
    @Inject lateinit var billingStore: BillingStore

    // Variable members.
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarBackground: View
    private lateinit var toolbarTitleText: TextView
    private lateinit var recyclerView: ObservableRecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Holds every visible row, grouped into sections by ChannelRowType. It is internal rather than
     * private, so other classes in this module can reach it, such as the consumers that receive
     * this fragment.
     */
    internal val adapter = jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter<ChannelRowType, ChannelItemType>()
    /**
     * The title animation from the last fade, kept so that a new fade can cancel it while it is
     * still running.
     */
    private var toolbarAnimator: Animator? = null
    /**
     * Tracking coroutine started in onResume when only an id was passed, and cancelled in onPause.
     */
    private var trackJob: Job? = null
    /**
     * Key for this page's state in the store. It is restored from saved state, or otherwise
     * derived from this instance's hashCode in onCreate.
     */
    internal lateinit var screenId: String

    /**
     * The adapter is not left to notify on every change. The channel subscriber replaces many
     * sections and then calls notifyDataSetChanged once, and the pickup subscriber notifies its
     * own range.
     */
    init {
        adapter.notifyEnabled = false
    }

    /**
     * Injection must happen here, before onCreate, which already calls channelAction.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    /**
     * Saved so that after recreation the fragment reattaches to the same store state instead of
     * minting a new key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_SCREEN_NAME, screenId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A fresh instance uses its own hashCode, for example "123456", so two channel pages on
        // the back stack get separate store slots. A restored instance keeps its saved key.
        screenId = savedInstanceState?.getString(KEY_SCREEN_NAME) ?: this.hashCode().toString()

        // Only one of these two lookups finds a value, depending on which factory built the
        // fragment.
        arguments?.getParcelable<Channel>(KEY_CHANNEL)
            ?.let {
                channelAction.updateChannelScreen(screenId, it)
            }
        arguments?.getString(KEY_CHANNEL_ID)
            ?.let {
                channelAction.loadChannel(screenId, it)
            }

        // Held until the header has a layout to animate into. See the header binder callback and
        // onDestroyView.
        postponeEnterTransition()

        // Set shared element transition
        if (Build.VERSION.SDK_INT >= 21) {
            val sharedTransition =
                TransitionInflater.from(context).inflateTransition(android.R.transition.move)
            // The presenter's refresh is triggered when the move transition starts.
            sharedTransition.addListeners(onStart = { channelAction.refresh() })
            sharedElementEnterTransition = sharedTransition
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflateLayout(R.layout.channel_fragment, inflater, container)?.also { view ->
        // Apply a top margin of the status bar height to the root view.
        activity?.run { view.applyMargins(0, statusBarHeight(), 0, 0) }

        // Assign views.
        toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        toolbarBackground = view.findViewById<View>(R.id.toolbarBackground) as View
        toolbarTitleText = view.findViewById<View>(R.id.toolbarTitleText) as TextView
        recyclerView = view.findViewById<View>(R.id.recyclerView) as ObservableRecyclerView
        swipeRefreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set AppBar and Toolbar.
        val activity = activity ?: return
        val context = context ?: return
        (activity as AbstractActivity).setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(BackClickListener(activity))

        // The connection is opened before the combined ready/channel stream is subscribed to.
        billingAction.connect()
        // The store may be ready before or after the channel has loaded, so the ready signal and
        // the channel are combined. A channel without a product or productId fetches nothing.
        Flowables.combineLatest(
                billingStore.observeReady(),
                        channelStore.channel(screenId)
                                .toFlowable(BackpressureStrategy.LATEST)
                ) { _, channel -> channel }
                // Fetched once per product: the price row ends this client's connection once the
                // price is shown, and a later fetch (the channel re-emits, e.g. after a purchase)
                // would post a disconnected-billing error that the subscription dialog shows.
                .distinctUntilChanged { channel -> channel.product?.productId }
                .to(AutoDispose.with(this).forFlowable<Channel>())
                .subscribe { channel ->
                    channel.product?.productId?.let { billingAction.fetchSubscriptionDetails(it) }
                }

        // Set RecyclerView.
        val layoutManager = LinearLayoutManager(context)
        // With no item animator, section replacements redraw without change animations.
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        // Every scroll offset goes to the presenter through setPageIndex. The orientation
        // subscriber below re-sends the current offset the same way.
        recyclerView.setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
            // NOTE: don't remove arguments, otherwise this won't be overriding
            override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                // scrollY is the list's absolute offset in pixels, as reported by the scroll
                // callback library.
                channelAction.setPageIndex(scrollY)
            }

            // Both motion callbacks are required by the interface but unused here.
            override fun onDownMotionEvent() {
                // NO-OP
            }

            override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
                // NO-OP
            }

        })

        // Set SwipeRefreshLayout.
        swipeRefreshLayout
                .refreshes()
                .withLatestFrom(channelStore.channel(screenId)) { _, channel -> channel.id }
                .to(AutoDispose.with(this).forObservable<String>())
                .subscribe { channelAction.loadChannel(screenId, it) }

        // Re-apply the scroll position when the orientation changes.
        mainStore.orientation()
                .to(AutoDispose.with(this).forFlowable<Int>())
                .subscribe { channelAction.setPageIndex(recyclerView.currentScrollY) }

        // Set the scroll alpha of [toolbarBackground] and show or hide [toolbarTitleText].
        Flowables.combineLatest(
                channelStore.currentScrollY(),
                channelStore.flexibleHeight()
        )
                .map { (scrollY, height) ->
                    scrollAlpha(
                        scrollY,
                        height
                    )
                }
                .scan(1f to 1f) { (_, previous), alpha ->
                    previous to alpha
                }
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Pair<Float, Float>>())
                .subscribe { (preAlpha, newAlpha) ->
                    toolbarBackground.alpha = newAlpha
                    // The scan pairs each alpha with the one before it, starting from (1, 1). With
                    // flexibleHeight 300, scrollY 150 gives 0.5, and scrollY 360 then gives min(1,
                    // 1.2) = 1. The pair (0.5, 1) crosses the threshold upward and fades the title
                    // in. Values that stay below 1 only change the background alpha.
                    if (newAlpha >= 1f && preAlpha < 1f) {
                        fadeInTitle()
                    }
                    // Scrolling back to 90 gives 0.3, so the pair (1, 0.3) fades the title out.
                    // Because of the (1, 1) seed, a first alpha below 1 also fades out, which is
                    // skipped if the title is already transparent.
                    if (newAlpha < 1f && preAlpha >= 1f) {
                        fadeOutTitle()
                    }
                }

        // Update the title alpha when the activity resumes.
        mainStore.events
                .filter { it == LifecycleStage.RESUME }
                .withLatestFrom(channelStore.flexibleHeight()) { _, it -> it }
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Float>())
                .subscribe { flexibleHeight ->
                    toolbarTitleText.alpha =
                        if (scrollAlpha(recyclerView.currentScrollY, flexibleHeight) >= 1f) 1f
                        else 0f
                }

        // Set Channel data.
        channelStore
                .channel(screenId)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<Channel>())
                .subscribe { channel ->
                    swipeRefreshLayout.isRefreshing = false
                    // Runs on every channel emission, including reloads after a swipe refresh, and
                    // rebuilds every section from that channel.
                    toolbarTitleText.text = channel.title
                    // A non-empty pickup id requests the program, and the program arrives through
                    // the pickupProgram subscription further down. Otherwise any earlier pickup
                    // section is dropped.
                    if (channel.pickupProgramId.isNullOrEmpty().not()) {
                        channel.pickupProgramId?.apply {
                            channelAction.loadPickupProgram(this)
                        }
                    } else {
                        adapter.removeAll(ChannelRowType.PICKUP_PROGRAM)
                    }

                    // Set ChannelHeaderBinder.
                    adapter.replaceAll(
                        ChannelRowType.HEADER,
                        listOf(
                            ChannelHeaderBinder(context,
                                headerBinderInjector,
                                channel, arguments?.getString(KEY_TRANSITION_NAME)
                            ) { child: View, hasTransitionName: Boolean ->
                                if (hasTransitionName.not()) {
                                    // No shared element to wait for, so the postponed transition
                                    // starts at once.
                                    startPostponedEnterTransition()
                                } else {
                                    // The listener is removed before the transition starts, so it
                                    // runs only on the header's first pre-draw, once its layout
                                    // exists. Returning true lets that draw proceed.
                                    child.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                        override fun onPreDraw(): Boolean {
                                            child.viewTreeObserver.removeOnPreDrawListener(this)
                                            startPostponedEnterTransition()
                                            return true
                                        }
                                    })
                                }
                            }
                        )
                    )

                    //Program list cells
                    adapter.replaceAll(
                        ChannelRowType.PROGRAM_LIST,
                        listOf(
                            DividerBinder(
                                context,
                                ChannelItemType.DIVIDER
                            ),
                            IconItemBinder(
                                context, ChannelItemType.CLICKABLE,
                                context.getString(R.string.channel_program_list),
                                iconRes = R.drawable.ic_program_list
                            ) { textView ->
                                val screen = textView.text.toString()
                                // The row's label becomes both its transition name and the screen
                                // name passed on, so the next fragment can match the shared
                                // element by the same string.
                                ViewCompat.setTransitionName(textView, screen)
                                // The tapped text view is passed along as the shared element for
                                // the fragment change.
                                mainAction.postChangeFragment(
                                    ChannelContentFragment.createForChannel(
                                        channel,
                                        screen
                                    ), textView
                                )
                            }
                        )
                    )

                    //Contact cells
                    adapter.replaceAll(
                        ChannelRowType.CONTACT,
                        listOf(
                            DividerBinder(
                                context,
                                ChannelItemType.DIVIDER
                            ),
                            IconItemBinder(
                                context, ChannelItemType.CLICKABLE,
                                context.getString(R.string.channel_send_mail),
                                iconRes = R.drawable.ic_mail
                            ) { textView ->
                                val screen = textView.text.toString()
                                // Same pattern as the program list row, using the contact label as
                                // the transition name.
                                ViewCompat.setTransitionName(textView, screen)
                                mainAction.postChangeFragment(
                                    ChannelContactFragment.newInstance(
                                        channel,
                                        screen
                                    ), textView
                                )
                            }
                        )
                    )

                    // Divider, section title and description text, plus an image strip only when
                    // the description has image URLs.
                    adapter.replaceAll(
                        ChannelRowType.INTRODUCTION,
                        arrayListOf<jp.satorufujiwara.binder.recycler.RecyclerBinder<ChannelItemType>>(
                            DividerBinder(
                                context,
                                ChannelItemType.DIVIDER
                            ),
                            SectionTitleBinder(
                                context, R.string.channel_introduction_title,
                                ChannelItemType.SECTION_TITLE
                            ),
                            EntryBinder(context, entryBinderInjector, channel.description)
                        ).apply {
                            // Adds to the list being built by apply. An empty URL list adds no
                            // image binder.
                            fun addImages(urls: List<String>) {
                                if (urls.isNotEmpty()) {
                                    this.add(ChannelImageListBinder(context, urls))
                                }
                            }
                            addImages(channel.descriptionImageUrls)
                        }
                    )

                    // A free or already-paid channel gets no subscription suggestion. Any other
                    // channel gets a divider, the suggestion and a subscription row whose click
                    // opens the subscription dialog.
                    if (channel.isFree() || channel.isPaid()) {
                        adapter.removeAll(ChannelRowType.SUBSCRIPTION_SUGGESTION)
                    } else {
                        adapter.replaceAll(
                            ChannelRowType.SUBSCRIPTION_SUGGESTION,
                            listOf(
                                DividerBinder(
                                    context,
                                    ChannelItemType.DIVIDER
                                ),
                                SubscriptionSuggestionBinder(context),
                                ChannelSubscriptionBinder(
                                    context,
                                    subscriptionBinderInjector,
                                    channel,
                                    clickListener = { dialogAction.showSubscriptionDialog(activity, it) }
                                )
                            )
                        )
                    }

                    // add charged benefit section
                    channel.chargedBenefit?.also { chargedBenefit ->
                        adapter
                                .replaceAll(
                                        ChannelRowType.CHARGED_BENEFIT,
                                        listOf(
                                                DividerBinder(context, ChannelItemType.DIVIDER),
                                                SectionTitleBinder(context, R.string.channel_charged_benefit_title, ChannelItemType.SECTION_TITLE),
                                                ChargedBenefitBinder(context, chargedBenefitBinderInjector, channel))
                                                .let {
                                                    // The image strip is appended only if the benefit
                                                    // has images. plus returns a new list with the strip
                                                    // at the end. When chargedBenefit is null, the elvis
                                                    // below removes the section instead.
                                                    if (chargedBenefit.imageUrls.isNotEmpty()) {
                                                        it.plus(ChannelImageListBinder(context, chargedBenefit.imageUrls))
                                                    } else {
                                                        it
                                                    }
                                                }
                                )
                    } ?: adapter.removeAll(ChannelRowType.CHARGED_BENEFIT)

                    // add subscription suggestion section after charged benefit section
                    if (channel.chargedBenefit != null && !channel.isFree() && !channel.isPaid()) {
                        // The second subscription row is shown only under a charged benefit on a
                        // channel that is neither free nor paid. It is flagged memberBenefit =
                        // true, and its click opens the same dialog.
                        val subscriptionBinder = ChannelSubscriptionBinder(
                            context,
                            subscriptionBinderInjector,
                            channel,
                            memberBenefit = true,
                            clickListener = { dialogAction.showSubscriptionDialog(activity, it) }
                        )
                        // replace puts this single binder into the section.
                        adapter
                                .replace(ChannelRowType.SUBSCRIPTION_SUGGESTION_SECONDARY, subscriptionBinder)
                    } else {
                        // Dropped whenever the conditions above fail, so a channel that becomes
                        // paid loses this row on its next emission.
                        adapter
                                .removeAll(ChannelRowType.SUBSCRIPTION_SUGGESTION_SECONDARY)
                    }

                    // Divider and title, then one binder per message in list order. For example,
                    // three messages give five rows.
                    if (channel.castMessages.isNotEmpty()) {
                        adapter.replaceAll(
                                ChannelRowType.CAST_MESSAGE,
                                listOf(
                                        DividerBinder(context, ChannelItemType.DIVIDER),
                                        SectionTitleBinder(context, R.string.channel_cast_message, ChannelItemType.SECTION_TITLE)
                                ) + channel.castMessages.map {
                                    // Each message is bound with the shared injector.
                                    CastMessageBinder(context, castMessageBinderInjector, it)
                                })
                    } else {
                        adapter.removeAll(ChannelRowType.CAST_MESSAGE)
                    }

                    // The free entry is destructured by position into its first three components.
                    // A null entry removes the section through the elvis below.
                    channel.freeEntry?.also {
                        val (text, images, title) = it

                        adapter
                                .replaceAll(
                                        ChannelRowType.FREE_ENTRY,
                                        arrayListOf<jp.satorufujiwara.binder.recycler.RecyclerBinder<ChannelItemType>>(
                                                DividerBinder(context, ChannelItemType.DIVIDER)
                                        ).apply {

                                            // The title binder and the text binder are each added
                                            // only when non-null. The title comes from the
                                            // destructuring above, while text is this function's
                                            // parameter.
                                            fun addText(text: String?) {
                                                title?.also { this.add(FreeEntryTitleBinder(context, it, ChannelItemType.FREE_ENTRY_TITLE)) }
                                                text?.also { this.add(EntryBinder(context, entryBinderInjector, it)) }
                                            }

                                            // An empty URL list adds nothing.
                                            fun addImages(urls: List<String>) {
                                                if (urls.isNotEmpty()) {
                                                    this.add(ChannelImageListBinder(context, urls))
                                                }
                                            }

                                            // Row order inside the section is divider, title,
                                            // text, then images.
                                            addText(text)
                                            addImages(images)
                                        }
                                )
                    } ?: adapter.removeAll(ChannelRowType.FREE_ENTRY)

                    adapter.replaceAll(
                        ChannelRowType.FOOTER,
                        listOf(
                            DividerBinder(
                                context,
                                ChannelItemType.DIVIDER
                            ),
                            ChannelFooterBinder(context, footerBinderInjector, channel)
                        )
                    )

                    // A single full refresh after all sections are replaced, since automatic
                    // notification is off.
                    adapter.notifyDataSetChanged()

                    // Initialize channel screen status.
                    channelAction.requestOnairPrograms(screenId, channel = channel)
                    // Repeated on every channel emission, so a refresh also reloads on-air,
                    // upcoming and archive programs. Those three store streams drive the divider
                    // and section subscribers below.
                    channelAction.requestUpcomings(screenId, channel = channel)
                    channelAction.requestArchivePrograms(screenId, channel = channel)
                }

        // Set ProgramList data.
        channelStore.projects(screenId)
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe(ChannelProjectsConsumer(this@ChannelFragment, context))

        // Set PickupProgram data.
        channelStore.pickupProgram()
                .observeOn(AndroidSchedulers.mainThread())
                .firstElement()
                .to(AutoDispose.with(this).forMaybe<Program>())
                .subscribe {
                    // Only the store's first pickup program is used, because firstElement
                    // completes the subscription after one item.
                    adapter.replaceAll(
                        ChannelRowType.PICKUP_PROGRAM,
                        listOf(
                            DividerBinder(
                                context,
                                ChannelItemType.DIVIDER
                            ),
                            SectionTitleBinder(
                                context, R.string.channel_pickup_program,
                                ChannelItemType.SECTION_TITLE
                            ),
                            PickupProgramBinder(context, it, pickupProgramBinderInjector)
                        )
                    )
                    // The range covers exactly the pickup section, from its head position through
                    // its item count.
                    adapter.notifyItemRangeChanged(
                        adapter.getSectionHeadPosition(ChannelRowType.PICKUP_PROGRAM),
                        adapter.getSectionItemCount(ChannelRowType.PICKUP_PROGRAM)
                    )
                }

        // Set DividerBinder.
        Observables.combineLatest(
            channelStore.onairPrograms(screenId).startWith(emptyList<Program>()),
            channelStore.upcomings(screenId).startWith(emptyList<Program>()),
            channelStore.archivePrograms(screenId).startWith(emptyList<Program>())
        )
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<Triple<List<Program>, List<Program>, List<Program>>>())
                .subscribe { (onairPrograms, upcomings, archivePrograms) ->
                    when {
                        // The startWith seeds let combineLatest emit before all three lists have
                        // loaded. For example, on-air [a], upcoming [] and archive [b] add the
                        // on-air divider. addIfEmpty keeps at most one, and the divider is removed
                        // when nothing follows on-air.
                        onairPrograms.isNotEmpty() && (upcomings.isNotEmpty() || archivePrograms.isNotEmpty())
                        -> adapter.addIfEmpty(
                            ChannelRowType.ONAIR_DIVIDER,
                            DividerBinder(
                                context,
                                ChannelItemType.DIVIDER,
                                marginSize = R.dimen.margin_medium
                            )
                        )
                        else -> adapter.removeAll(ChannelRowType.ONAIR_DIVIDER)
                    }

                    when {
                        // A divider between upcoming and archive only when both are non-empty.
                        upcomings.isNotEmpty() && archivePrograms.isNotEmpty() -> adapter.addIfEmpty(
                            ChannelRowType.UPCOMING_DIVIDER,
                            DividerBinder(
                                context,
                                ChannelItemType.DIVIDER,
                                marginSize = R.dimen.margin_medium
                            )
                        )
                        else -> adapter.removeAll(ChannelRowType.UPCOMING_DIVIDER)
                    }
                }

        // Set Projects data.
        Observables.combineLatest(
            channelStore.onairPrograms(screenId),
            channelStore.upcomings(screenId),
            channelStore.archivePrograms(screenId)
        )
            .withLatestFrom(channelStore.channel(screenId)) { zip, channel -> zip to channel }
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable())
            .subscribe(ChannelSectionsConsumer(this, context))

        // Set Toggle data.
        channelStore.followingNotifications()
                .observeOn(AndroidSchedulers.mainThread())
                .withLatestFrom(
                        channelStore.channel(screenId).toFlowable(BackpressureStrategy.BUFFER)
                ) { toggle, channel -> toggle to channel }
                .to(AutoDispose.with(this).forFlowable())
                .subscribe(NotificationToggleConsumer(activity))

        // On each scroll-state change, this checks whether the suggestion section's head lies
        // between the first and last visible positions. For example, visible rows 3 to 9 with head
        // 6 pass. An empty section never passes. firstElement makes the consumer run at most once
        // per view.
        recyclerView
                .scrollStateChanges()
                .filter {
                    // Section checked by this filter.
                    val sectionType = ChannelRowType.SUBSCRIPTION_SUGGESTION
                    val startPosition = adapter.getSectionHeadPosition(sectionType)
                    val requireHeaderVisible = adapter.getSectionItemCount(sectionType) != 0
                    val subscriptionVisible = layoutManager.findFirstVisibleItemPosition() <= startPosition && layoutManager.findLastVisibleItemPosition() >= startPosition

                    requireHeaderVisible && subscriptionVisible
                }
                .withLatestFrom(channelStore.channel(screenId)) { _, channel -> channel }
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forMaybe<Channel>())
                .subscribe(ChannelSubscriptionScrollConsumer)

        // Same check for the charged benefit section, feeding its own consumer once.
        recyclerView
                .scrollStateChanges()
                .filter {
                    // Section checked by this filter.
                    val sectionType = ChannelRowType.CHARGED_BENEFIT
                    val startPosition = adapter.getSectionHeadPosition(sectionType)
                    val requireHeaderVisible = adapter.getSectionItemCount(sectionType) != 0
                    val subscriptionVisible = layoutManager.findFirstVisibleItemPosition() <= startPosition && layoutManager.findLastVisibleItemPosition() >= startPosition

                    requireHeaderVisible && subscriptionVisible
                }
                .withLatestFrom(channelStore.channel(screenId)) { _, channel -> channel }
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forMaybe<Channel>())
                .subscribe(ChannelChargedScrollConsumer)

        // Same check for the secondary subscription row.
        recyclerView
                .scrollStateChanges()
                .filter {
                    // Section checked by this filter.
                    val sectionType = ChannelRowType.SUBSCRIPTION_SUGGESTION_SECONDARY
                    val startPosition = adapter.getSectionHeadPosition(sectionType)
                    val requireHeaderVisible = adapter.getSectionItemCount(sectionType) != 0
                    val subscriptionVisible = layoutManager.findFirstVisibleItemPosition() <= startPosition && layoutManager.findLastVisibleItemPosition() >= startPosition

                    requireHeaderVisible && subscriptionVisible
                }
                .withLatestFrom(channelStore.channel(screenId)) { _, channel -> channel }
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forMaybe<Channel>())
                .subscribe(ChannelSecondaryScrollConsumer)
    }

    /**
     * The error subscription is made on each resume, and any error ends the refresh spinner.
     */
    override fun onResume() {
        super.onResume()

        // Set ErrorEvent.
        channelStore.errors()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe { swipeRefreshLayout.isRefreshing = false }

        // With a parcelled channel the screen is tracked immediately. Otherwise it waits on the UI
        // thread for the store's first channel.
        val channel = arguments?.getParcelable<Channel>(KEY_CHANNEL)
        if (channel != null) {
            AppTracking.trackChannelScreen(channel)
            return
        }
        // Cancelled in onPause, so a channel that has not arrived by then is not tracked for this
        // resume.
        trackJob = launch(UI) {
            AppTracking.trackChannelScreen(channelStore.channel(screenId).awaitFirst())
        }
    }

    /**
     * Items from earlier fragments are cleared before this menu is inflated. A detached fragment
     * still gets the inflated items but no cast button or share handling.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clear menu options added until now.
        menu?.clear()

        inflater?.inflate(R.menu.menu_channel_fragment, menu)

        // The cast button and share wiring need an attached fragment.
        if (isAdded.not()) {
            return
        }

        menu?.also { m ->
            googleCastAction.attachMenuButton(m, R.id.menu_cast)
            // Each share tap takes the latest channel. The subscription ends at DESTROY_VIEW, and
            // a null share intent starts nothing.
            MenuItemCompat.getActionView(m.findItem(R.id.menu_share))
                    .findViewById<ImageView>(R.id.shareBtn)!!
                    .clicks()
                    .withLatestFrom(channelStore.channel(screenId)) { _, channel -> channel }
                    .autoDisposeObservable(this, FragmentLifecycleEvent.DESTROY_VIEW)
                    .subscribe { channel ->
                        activity?.let { activity ->
                            ShareUtil.shareChannel(activity, channel)?.let { startActivity(it) }
                        }
                    }
        }
    }

    /**
     * Ends the billing connection opened in onViewCreated and stops any pending tracking.
     */
    override fun onPause() {
        billingAction.endConnection()
        trackJob?.cancel()
        super.onPause()
    }

    /**
     * Releases the transition postponed in onCreate even if the header never drew.
     */
    override fun onDestroyView() {
        startPostponedEnterTransition()
        super.onDestroyView()
    }

    override fun getScreenName(): String {
        // A fragment created from a channel id only is named by that id (the screen stack keys
        // pages by it), and an empty string without either.
        return arguments?.getParcelable<Channel>(KEY_CHANNEL)?.id ?: arguments?.getString(KEY_CHANNEL_ID) ?: ""
    }

    /**
     * Skipped when already opaque. A running fade is cancelled first. Over 300 ms the title goes
     * to full alpha while sliding up from a third of its height, for example from 20 px to 0 for a
     * 60 px title.
     */
    private fun fadeInTitle() {
        if (toolbarTitleText.alpha == 1f) return // skip if alpha is already 1f
        if (isTitleAnimating()) {
            toolbarAnimator?.cancel()
        }
        toolbarAnimator = AnimatorSet()
            .playTogetherAll(
                toolbarTitleText.alphaAnimator(toolbarTitleText.alpha, 1f),
                toolbarTitleText.translationYAnimator(toolbarTitleText.height / 3f, 0f)
            )
            .setDuration(300)
            .apply { start() }
    }

    /**
     * Skipped when already transparent. This is a 100 ms alpha-only fade, so the translation is
     * left as the fade-in set it.
     */
    private fun fadeOutTitle() {
        if (toolbarTitleText.alpha == 0f) return // skip if alpha is already 0f
        if (isTitleAnimating()) {
            toolbarAnimator?.cancel()
        }
        toolbarAnimator = toolbarTitleText.alphaAnimator(toolbarTitleText.alpha, 0f)
            .setDuration(100)
            .apply { start() }
    }

    /**
     * False when no animation has been started yet.
     */
    private fun isTitleAnimating() = toolbarAnimator?.isRunning ?: false

    /**
     * The Int is divided by a Float, giving a fraction clamped to 1. For example, scrollY 150 with
     * height 300 gives 0.5, and 450 with 300 gives 1. A height of 0 with a positive scroll gives
     * Infinity, which is clamped to 1.
     */
    private fun scrollAlpha(scrollY: Int, flexibleHeight: Float) = min(1f, abs(scrollY / flexibleHeight))
}
