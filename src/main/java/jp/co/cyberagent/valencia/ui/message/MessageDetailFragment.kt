/*
 * Shows one message in detail, built from either a full Message or only its id. onCreate decides
 * between marking the message read and loading it by id, onCreateView binds the views, and
 * onViewCreated subscribes to the store's message stream to fill them. The shared element enter
 * transition is postponed in onCreate and started from the channel image load callback or in
 * onDestroyView. Tapping the channel icon pairs the click with the latest emitted message and
 * opens that channel. Subscriptions end through AutoDispose tied to this fragment.
 */
package jp.co.cyberagent.valencia.ui.message

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.uber.autodispose.AutoDispose

import dagger.android.support.AndroidSupportInjection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.withLatestFrom

import javax.inject.Inject

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Message
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.message.presenter.MessageInteractor
import jp.co.cyberagent.valencia.ui.message.presenter.MessageUseCase
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.ui.util.extensions.loadImage
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.statusBarHeight
import jp.co.cyberagent.valencia.util.extensions.isTablet
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks

class MessageDetailFragment : AbstractFragment() {

    companion object factory {

        private const val KEY_MESSAGE_ID = "key_message_id"
        private const val KEY_MESSAGE = "key_message"
        private const val KEY_TRANSITION_NAME = "key_transition_name"

        /**
         * The whole Message is stored so onCreate can mark it read without loading it. The
         * transition name is only put when non-null, so onViewCreated falls back to its default
         * name.
         */
        fun createForMessage(message: Message, transitionName: String?): MessageDetailFragment {
            return MessageDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_MESSAGE, message)
                    if (transitionName != null) {
                        putString(KEY_TRANSITION_NAME, transitionName)
                    }
                }
            }
        }

        /**
         * With only an id stored, onCreate asks the interactor to load the message.
         */
        fun createForMessageId(messageId: String, transitionName: String? = null): MessageDetailFragment {
            return MessageDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_MESSAGE_ID, messageId)
                    if (transitionName != null) {
                        putString(KEY_TRANSITION_NAME, transitionName)
                    }
                }
            }
        }
    }

    @Inject
    lateinit var messageStore: MessageUseCase

    @Inject
    lateinit var mainAction: MainActionsImpl

    @Inject
    lateinit var googleCastAction: CastPlayer

    @Inject
    lateinit var messageAction: MessageInteractor

    @Inject
    lateinit var deeplinkAction: AppDeepLinkerImpl

    private lateinit var channelImage: ImageView
    private lateinit var channelTitle: TextView
    private lateinit var messageTitle: TextView
    private lateinit var dateText: TextView
    private lateinit var messageText: TextView

    /**
     * Comes from the passed Message or the id argument. It stays null when neither argument is
     * present, and then onViewCreated binds no data or click handling.
     */
    private var messageId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)

        // The entering shared element transition waits for the channel icon. It must always be
        // released by startPostponedEnterTransition, which is called in the image load callback
        // and in onDestroyView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition()
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        }

        val message = arguments?.getParcelable<Message>(KEY_MESSAGE)

        // A passed Message wins over KEY_MESSAGE_ID. In that case only markRead is called, and
        // loadMessage is not.
        if (message != null) {
            messageId = message.id
            messageAction.markRead(message)
        } else {
            messageId = arguments?.getString(KEY_MESSAGE_ID)

            messageId?.let { messageAction.loadMessage(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When null is returned, the framework does not call onViewCreated, so the unset lateinit
        // views are never read.
        val activity = activity ?: return null
        val root = inflateLayout(R.layout.message_detail_fragment, inflater, container) ?: return null

        val context: Context = activity

        // Only tablets get the status bar top margin and the toolbar with back navigation, cast
        // and settings items.
        if (context.isTablet) {
            root.applyMargins(0, context.statusBarHeight(), 0, 0)

            // set toolbar navigation click
            (root.findViewById<View>(R.id.toolbar) as Toolbar).apply {
                setNavigationOnClickListener { activity.onBackPressed() }
                inflateMenu(R.menu.menu_low_level)
                // setup google cast button
                if (isAdded) {
                    menu?.let {
                        googleCastAction.attachMenuButton(it, R.id.menu_cast)
                        it.setupSettingsMenuItem(activity)
                    }
                }
            }
        }

        // Each cast throws if the inflated layout lacks the id or has a view of another type.
        channelImage = root.findViewById<View>(R.id.channelIcon) as ImageView
        channelTitle = root.findViewById<View>(R.id.channelTitle) as TextView
        messageTitle = root.findViewById<View>(R.id.messageTitle) as TextView
        dateText = root.findViewById<View>(R.id.date) as TextView
        messageText = root.findViewById<View>(R.id.messageText) as TextView

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The default applies only when no transition name was stored. For example, id "42" gives
        // "message_detail_42", and a null id gives "message_detail_null".
        arguments?.getString(KEY_TRANSITION_NAME, "message_detail_$messageId")
                ?.let { ViewCompat.setTransitionName(channelImage, it) }

        // The link handler, click handling and data binding below all need a message id.
        messageId?.let {
            // Tapped links go to the deep linker, and a tap is ignored while the fragment has no
            // context.
            messageText.setLinkTouchHandler { linkUrl ->
                context?.let { deeplinkAction.appDeepLink(it, linkUrl) }
            }

            // channelImage.click() -> load message -> open channel view
            RxView.clicks(channelImage)
                    .map { Unit }
                    .withLatestFrom(messageStore.message(it)) { _, message -> message }
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.with(this).forObservable<Message>())
                    .subscribe {
                        // Because of withLatestFrom, clicks before the first message emission are
                        // dropped. The icon and its transition name are handed on as the shared
                        // element for the channel screen.
                        mainAction.postChangeFragment(ChannelFragment.newInstance(it.channelId, ViewCompat.getTransitionName(channelImage)), channelImage)
                    }

            // Every emission rebinds all the views, so later updates to the same message are
            // shown.
            messageStore.message(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.with(this).forObservable<Message>())
                    .subscribe { message ->
                        message.channelImageUrl.loadImage(channelImage, 1) {
                            // Runs from the loadImage callback, so the postponed transition starts
                            // once the icon has been handled.
                            startPostponedEnterTransition()
                        }

                        channelTitle.text = message.channelTitle
                        messageTitle.text = message.title
                        // Lets long titles show in full instead of being cut off by a line limit.
                        messageTitle.maxLines = Int.MAX_VALUE
                        dateText.text = DateUtil.makeTextForMessageDate(message.createdAt)
                        messageText.setTextWithAutoLinks(message.contents)
                    }
        }
    }

    /**
     * Uses the message id from whichever argument is present, and returns null when neither
     * exists.
     */
    override fun getScreenName(): String? {
        return arguments?.getParcelable<Message>(KEY_MESSAGE)?.id ?: arguments?.getString(KEY_MESSAGE_ID)
    }

    override fun onDestroyView() {
        // Starts any postponed transition if the view goes away before the image callback runs.
        startPostponedEnterTransition()
        super.onDestroyView()
    }
}
