/*
 * A screen where the user writes a message to one channel and sends it through the presenter.
 * newInstance packs the channel and an optional transition name into the arguments, and onCreate
 * and onViewCreated read them back. In onViewCreated, text changes are combined with the store's
 * visible-height stream to update the counter, enable sending, and scroll the caret into view.
 * Keyboard insets and send-area layouts are combined to size a spacer and to report the height
 * left above the keyboard to the presenter. When the store signals a sent contact, the screen
 * shows a toast and goes back.
 */
package jp.co.cyberagent.valencia.ui.channel

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.jakewharton.rxbinding2.view.globalLayouts
import com.jakewharton.rxbinding2.widget.textChanges
import com.uber.autodispose.kotlin.autoDisposable

import dagger.android.support.AndroidSupportInjection

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables

import javax.inject.Inject

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.WindowInsets
import jp.co.cyberagent.valencia.ui.AbstractActivity
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.WindowInsetsHelper
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.displayMetrics
import jp.co.cyberagent.valencia.util.extensions.hideKeyboard
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.statusBarHeight

import kotlin.properties.Delegates

class ChannelContactFragment : AbstractFragment() {
    @Inject
    lateinit var channelAction: ChannelPresenter
    @Inject
    lateinit var channelStore: ChannelStore
    @Inject
    lateinit var googleCastAction: CastPlayer

    private lateinit var channelIconImage: ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var title: TextView
    private lateinit var sendButton: Button
    private lateinit var channelNameText: TextView
    private lateinit var contactInputLayout: TextInputLayout
    private lateinit var contactTextEdit: AppCompatEditText
    private lateinit var countText: TextView
    private lateinit var channelContactScrollView: ScrollView
    private lateinit var channelContactLayout: ViewGroup
    private lateinit var sendButtonLayout: ViewGroup
    private lateinit var paddingView: View

    private var channel: Channel? = null
    /**
     * Both heights use notNull delegates, so reading them before onViewCreated assigns them
     * throws; the subscriptions that read them are set up after the assignments.
     */
    private var toolbarHeight by Delegates.notNull<Int>()
    private var bottomBarHeight by Delegates.notNull<Int>()

    companion object {

        // These argument keys must match the ones read in onCreate, onViewCreated and
        // getScreenName. A null transitionName is stored as null, and onViewCreated then skips
        // setting a transition name.
        fun newInstance(channel: Channel, transitionName: String? = null): ChannelContactFragment {
            val f = ChannelContactFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_channel", channel)
            bundle.putString("key_transition_name", transitionName)
            f.arguments = bundle
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // channel stays null if the argument is missing. Every later use is null-guarded, so the
        // name and icon stay empty and tapping send does nothing.
        this.channel = arguments?.getParcelable("key_channel")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The shared-element move transition is set only on Lollipop and later, where the
            // transition framework exists.
            sharedElementEnterTransition =
                    TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Injection happens in onAttach, before onCreate, so the injected presenter, store and
        // cast player are ready for onCreateOptionsMenu and onViewCreated.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflateLayout(
                    R.layout.channel_contact_fragment,
                    inflater,
                    container
            )?.let { view ->
                activity?.let {
                    // This pushes the whole layout below the status bar by adding a top margin
                    // equal to its height.
                    view.applyMargins(0, it.statusBarHeight(), 0, 0)
                }

                channelIconImage = view.findViewById<View>(R.id.channelIconImage) as ImageView
                toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
                title = view.findViewById<View>(R.id.title) as TextView
                sendButton = view.findViewById<View>(R.id.sendButton) as Button
                channelNameText = view.findViewById<View>(R.id.channelNameText) as TextView
                contactInputLayout = view.findViewById<View>(R.id.contactInputLayout) as TextInputLayout
                contactTextEdit = view.findViewById<View>(R.id.contactEditText) as AppCompatEditText
                countText = view.findViewById<View>(R.id.countText) as TextView
                channelContactScrollView = view.findViewById<View>(R.id.channelContactScrollView) as ScrollView
                // The cast requires the layout to declare these containers as RelativeLayout, or a
                // ClassCastException is thrown here.
                channelContactLayout = view.findViewById<View>(R.id.channelContactLayout) as RelativeLayout
                sendButtonLayout = view.findViewById<View>(R.id.sendButtonLayout) as RelativeLayout
                paddingView = view.findViewById<View>(R.id.paddingView)!!
                view
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be an AbstractActivity, because the toolbar, theme and back handling all
        // go through it.
        val hostActivity = activity as AbstractActivity
        hostActivity.setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            // The keyboard is hidden first so it does not stay open over the previous screen after
            // going back.
            contactTextEdit.hideKeyboard()
            hostActivity.onBackPressed()
        }
        // The title takes the caller's transition name so it can be matched as the shared element
        // for the move transition.
        arguments?.getString("key_transition_name", null)?.let { lastGot ->
            ViewCompat.setTransitionName(title, lastGot)
        }


        // Send the entered message for the current channel when the button is tapped.
        sendButton.setOnClickListener {
            channel?.run {
                channelAction.postComment(id, contactTextEdit.text.toString().trim())
            }
        }

        // The button stays disabled until the first text emission passes the length check in the
        // subscription below.
        sendButton.isEnabled = false

        channelNameText.text = channel?.title

        channel?.run {
            loadChannelImage(channelIconImage, 1)
        }

        bottomBarHeight = resources.getDimensionPixelSize(R.dimen.bottom_bar_height)

        val tv = TypedValue()
        hostActivity.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
        // The toolbar height comes from the theme's actionBarSize attribute, converted to pixels
        // with the current display metrics.
        toolbarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data,
                resources.displayMetrics
        )

        // This fills the space between the bars. For example, 1920 screen pixels minus a 72 status
        // bar, a 168 toolbar and a 168 bottom bar gives a minimum height of 1512.
        channelContactLayout.minimumHeight = hostActivity.displayMetrics.heightPixels -
                hostActivity.statusBarHeight() - toolbarHeight - bottomBarHeight

        // Update the character count, the send button state and the scroll position as the text changes.
        val contactLayout = contactTextEdit.parent as View
        // The edit text container's top margin is read once here and reused in every scroll
        // computation.
        val params = contactLayout.layoutParams as ViewGroup.MarginLayoutParams
        val topMargin = params.topMargin
        val channelSmall = contactLayout.parent as ViewGroup
        // The second child of the container's parent, if there is one, has its height added to the
        // scroll target below; with fewer than two children it counts as 0.
        val channelName: View? = if (channelSmall.childCount >= 2) {
            channelSmall.getChildAt(1)
        } else {
            null
        }
        Flowables.combineLatest(
                contactTextEdit.textChanges().toFlowable(BackpressureStrategy.LATEST),
                channelStore.contactVisibleHeight(),
                { text, contactVisibleHeight ->
                    text.trim() to contactVisibleHeight
                })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(this)
                .subscribe { (text, contactVisibleHeight) ->
                    countText.text = requireContext().getString(
                            R.string.channel_contact_edit_text_count,
                            text.length,
                            contactInputLayout.counterMaxLength
                    )
                    // The check uses the trimmed length: 19 characters leave the button disabled,
                    // 20 to 500 enable it, and 501 disables it again.
                    sendButton.isEnabled = text.length in 20..500
                    // This adds up fixed margins and sizes plus the caret line's top offset to
                    // estimate how far down the content the caret sits.
                    val scrollBottom = resources.getDimensionPixelSize(R.dimen.margin_medium) +
                            resources.getDimensionPixelSize(R.dimen.channel_small) +
                            resources.getDimensionPixelSize(R.dimen.margin_x_large) + topMargin +
                            contactTextEdit.paddingTop +
                            computeCaretOffset() +
                            resources.getDimensionPixelSize(R.dimen.text_medium) +
                            (channelName?.height ?: 0) +
                            resources.getDimensionPixelSize(R.dimen.margin_medium)
                    // The view scrolls only when the caret estimate falls below the visible
                    // height. For example, a visible height of 800 and a scrollBottom of 950 give
                    // scrollTo(0, 150).
                    if (contactVisibleHeight < scrollBottom) {
                        channelContactScrollView.scrollTo(0, scrollBottom - contactVisibleHeight)
                    }
                }
        // Global layout events of the send area are combined with the window insets so the spacer
        // is recomputed whenever either the keyboard or that area's height changes.
        Flowables.combineLatest(
                WindowInsetsHelper.observeWindowInsets(channelContactLayout),
                sendButtonLayout.globalLayouts().toFlowable(BackpressureStrategy.LATEST),
                { windowInsets: WindowInsets, _: Unit ->
                    windowInsets.keyboardHeight to sendButtonLayout.height
                })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(this)
                .subscribe { (currentKeyboardHeight, sendButtonLayoutHeight) ->
                    val h = currentKeyboardHeight -
                            (sendButtonLayoutHeight + bottomBarHeight)
                    // For example, a 900 keyboard minus (150 send area + 168 bottom bar) gives a
                    // 582 spacer. When the result is zero or negative, the spacer keeps its
                    // previous height.
                    if (h > 0) {
                        // Reassigning the layout params, instead of only mutating them, makes the
                        // view lay itself out again with the new height.
                        paddingView.layoutParams = paddingView.layoutParams
                                .apply {
                                    height = h
                                }
                    }
                    // The presenter receives the screen height minus the keyboard, toolbar and
                    // status bar, which is the area still visible for the form.
                    channelAction.setContactVisibleHeight(
                            hostActivity.displayMetrics.heightPixels -
                                    currentKeyboardHeight -
                                    toolbarHeight -
                                    hostActivity.statusBarHeight()
                    )
                }

        // Show success message and finish this screen when a comment correctly posted.
        channelStore.contactSent()
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDisposable(this)
                    .subscribe { _ ->
                        ToastUtil.show(
                                context = hostActivity,
                                text = hostActivity.resources.getString(R.string
                                        .channel_contact_send_succeeded_toast_message)
                        )
                        // After a successful send, the screen is left the same way as with the
                        // toolbar's navigation button.
                        hostActivity.onBackPressed()
                    }
    }

    /**
     * The screen name is the channel id from the arguments, or null when no channel was passed.
     */
    override fun getScreenName(): String? = arguments?.getParcelable<Channel>("key_channel")?.id

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // The menu is inflated before the attachment check, so the items exist even when the cast
        // and settings setup is skipped.
        inflater?.inflate(R.menu.menu_low_level, menu)
        // Skip the menu setup while the fragment is not attached.
        if (!isAdded) {
            return
        }
        menu?.run {
            googleCastAction.attachMenuButton(this, R.id.menu_cast)
            activity?.let {
                this.setupSettingsMenuItem(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        channel?.run {
            // Tracking runs on every resume, not only on the first display.
            AppTracking.trackChannelContactScreen(this)
        }
    }

    /**
     * This returns the top of the line that holds the selection start, within the edit text's
     * layout. Ascent is negative, so a baseline of 120 and an ascent of -30 give 90.
     */
    private fun computeCaretOffset(): Int {
        val layout = contactTextEdit.layout
        val line = layout.getLineForOffset(contactTextEdit.selectionStart)
        val baseline = contactTextEdit.layout.getLineBaseline(line)
        val ascent = contactTextEdit.layout.getLineAscent(line)
        return baseline + ascent
    }
}
