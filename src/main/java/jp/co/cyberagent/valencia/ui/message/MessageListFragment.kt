/*
 * Shows a paged list of messages that can be pulled to refresh and that asks for older messages
 * when the user scrolls near the end. Each emission of the store's messages() stream replaces the
 * adapter's single section, shows or hides the empty label, stops the refresh spinner and resets
 * nextMarkerSubject. Scroll events pull the next marker from the store and pass it to loadOlder
 * through that subject. Errors from a MessageInteractor action also reset it. onCreateView binds
 * the views, and onViewCreated then wires the streams that use them.
 */
package jp.co.cyberagent.valencia.ui.message

import android.os.Build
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
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.uber.autodispose.AutoDispose
import dagger.android.support.AndroidSupportInjection
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Message
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.message.binder.MessageBinder
import jp.co.cyberagent.valencia.ui.message.binder.MessageViewType
import jp.co.cyberagent.valencia.ui.message.presenter.MessageInteractor
import jp.co.cyberagent.valencia.ui.message.presenter.MessageUseCase
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.rx.recyclerViewPaging
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.statusBarHeight
import jp.co.cyberagent.valencia.util.extensions.isTablet
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter

class MessageListFragment : AbstractFragment() {

    companion object {

        /**
         * The transition name is stored only when it is non-null. On tablets, onCreateView reads
         * it back and sets it on the title view so that a shared-element transition can target it.
         */
        fun createFragment(transitionName: String?): MessageListFragment {
            val fragment = MessageListFragment()
            val args = Bundle()
            if (transitionName != null) {
                args.putString("key_transition_name", transitionName)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getScreenName(): String? =
        null

    lateinit var messageAction: MessageInteractor

    lateinit var messageStore: MessageUseCase

    lateinit var googleCastAction: CastPlayer


    private val messageAdapter = RecyclerBinderAdapter<MessageKey, MessageViewType>()

    private lateinit var recyclerView: RecyclerView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var emptyTextView: TextView

    /**
     * The scroll-paging chain in onViewCreated feeds this consumer with markers from
     * getMessageProcessor, and each marker becomes a loadOlder call. The chain is skipped while
     * the message section is empty, so paging never starts before the first list arrives.
     */
    private val nextMarkerSubject = toOnceConsumer { nextMarker: String -> messageAction.loadOlder(nextMarker) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit interactor, store and cast fields
        // are assigned before any later lifecycle callback reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)

        // The transition framework exists only from Lollipop on, so older devices get no
        // shared-element enter transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val transition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
            sharedElementEnterTransition = transition
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = activity ?: return null

        val view = inflateLayout(R.layout.message_list_fragment, inflater, container) ?: return null

        // Only tablets get the status-bar top margin, the title transition name and the toolbar
        // wiring; on phones the layout is used as inflated.
        if (activity.isTablet) {
            val topBarMargin = activity.statusBarHeight()
            view.applyMargins(0, topBarMargin, 0, 0)

            val title = view.findViewById<View>(R.id.title) as TextView

            val transitionName = arguments?.getString("key_transition_name", null)
            if (transitionName != null) {
                ViewCompat.setTransitionName(title, transitionName)
            }

            (view.findViewById<View>(R.id.toolbar) as Toolbar).apply {
                setNavigationOnClickListener {
                    activity.onBackPressed()
                }

                inflateMenu(R.menu.menu_low_level)

                // The cast button and settings item are attached only while the fragment is added
                // to its activity.
                if (isAdded) {
                    menu?.also { menu ->
                        googleCastAction.attachMenuButton(menu, R.id.menu_cast)

                        menu.setupSettingsMenuItem(activity)
                    }
                }
            }
        }

        swipeRefreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        emptyTextView = view.findViewById<View>(R.id.emptyTextView) as TextView

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = context ?: return

        // Set up RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = messageAdapter

        // Requests the next page when the list is scrolled near its end
        RxRecyclerView
                .scrollEvents(recyclerView)
                .recyclerViewPaging(5)
                .toFlowable(BackpressureStrategy.LATEST)
                .filter { !messageAdapter.isSectionEmpty(MessageKey.MESSAGE) }
                .flatMap { messageStore.getMessageProcessor() }
                .unwrapPresentFlowable()
                .to(AutoDispose.with(this).forFlowable<String>())
                .subscribe(nextMarkerSubject)

        val messageConsumer = Consumer<List<Message>> { messages ->
            val messageItems = messages.map {
                // Each click opens the detail fragment with the tapped image's transition name, so
                // the image can animate into the detail screen.
                MessageBinder(context, it, { imageView ->
                    messageAction.showFragment(MessageDetailFragment.factory.createForMessage(it, ViewCompat.getTransitionName(imageView)), imageView)
                })
            }
            // replaceAll swaps the whole section, so each emission must be the full list rather
            // than only the newly loaded page.
            messageAdapter.replaceAll(MessageKey.MESSAGE, messageItems)
            emptyTextView.setVisible(messages.isEmpty())
            swipeRefreshLayout.isRefreshing = false
            // The reset follows every delivered list, which lets the paging chain request the next
            // older page.
            nextMarkerSubject.reset()
        }
        messageStore.messages()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<List<Message>>())
                .subscribe(messageConsumer)

        // The adapter is a field that is cleared only in onDestroy, so when only the view is
        // recreated it still holds items. In that case the initial load and read-status
        // observation are skipped.
        if (messageAdapter.itemCount == 0) {
            messageAction.loadLatest()
            messageAction.observeReadStatus()
        }

        swipeRefreshLayout.setOnRefreshListener {
            messageAction.loadLatest()
        }
    }

    override fun onResume() {
        super.onResume()

        // This subscription is made in onResume, so it is set up again each time the fragment
        // resumes. It resets the paging consumer after a failed load so that paging can be
        // retried.
        messageStore.errors()
                .filter(MessageActionFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<ErrorEvent>())
                .subscribe {
                    nextMarkerSubject.reset()
                }
    }

    override fun onDestroy() {
        // The adapter's binders are dropped here, together with the Context each one was given.
        messageAdapter.clear()

        super.onDestroy()
    }

    /**
     * There is one section, so its position is always ordinal 0.
     */
    private enum class MessageKey : Section {
        MESSAGE;

        override fun position(): Int {
            return ordinal
        }
    }

    /**
     * Keeps only errors raised by a MessageInteractor action, so failures from other actions do
     * not reset this screen's paging.
     */
    private object MessageActionFilter : Predicate<ErrorEvent> {

        override fun test(it: ErrorEvent): Boolean {
            return it.action is MessageInteractor
        }
    }
}
