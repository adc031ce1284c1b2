/*
 * Provides an overlay that dims the player and lets the user type and send a comment, with an
 * optional tweet. bindPlayerProgramComponents takes the player's view model and presenter and
 * subscribes the created-lifecycle streams: typing updates, sending on the IME send action, and a
 * clear-and-hide reaction when the program stream pairs with an on-air or upcoming program.
 * subscribeStreams needs the view model stored by that call and adds resumed-lifecycle streams for
 * the hint text and for hiding on orientation change. show and hide fade the view in and out, and
 * a transitioning flag blocks overlapping calls. While the view is shown, a window-insets
 * subscription keeps the input box above the keyboard.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.library.bubbleview.BubbleTextVew
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import com.jakewharton.rxbinding2.widget.editorActionEvents

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.isAdPlaying
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.main.action.MainOutputs
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.util.ClickThrottle
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.date.durationToNow
import jp.co.cyberagent.valencia.util.WindowInsetsHelper
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.enterImmersiveMode
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.hideKeyboard
import jp.co.cyberagent.valencia.util.extensions.isLandscape
import jp.co.cyberagent.valencia.util.extensions.isNetworkAvailable
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.setBackgroundColorRes
import jp.co.cyberagent.valencia.util.extensions.toggleKeyboard
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.CheckableTextView

import kotlin.properties.ReadOnlyProperty

import kotterknife.bindView

/**
 * Subclasses supply the stores and actions through the abstract properties, and this class reads
 * them only inside its stream subscriptions and visibility updates.
 */
abstract class CommentInputView : RelativeLayout, PlayerOverlay {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)


    /**
     * Stays null until bindPlayerProgramComponents finds a non-null player status, and
     * subscribeStreams does nothing while it is null.
     */
    protected var playerProgramStore: PlayerViewModel? = null

    /**
     * Set from the controller's player model and used to report typed text and to post comments.
     */
    protected var playerProgramAction: PlayerPresenter? = null

    abstract val playerStore: PlayerDependencies

    abstract val playerAction: PlayerAction

    abstract val mainStore: MainOutputs

    abstract val userStore: AccountStreams

    abstract val snsStore: SnsStatusSource

    abstract val snsAction: SnsFollowActions


    /**
     * Holds subscriptions made in bindPlayerProgramComponents, and disposeCreatedLifecycle clears
     * them; clear() leaves the composite usable for a later bind.
     */
    protected var playerCreatedLifecycleDisposables = CompositeDisposable()

    /**
     * Holds subscriptions made in subscribeStreams, and resetComments clears them.
     */
    protected var playerResumedLifecycleDisposables = CompositeDisposable()

    /**
     * The kotterknife delegates look a view up by id on first access, so they only resolve after
     * the layout is inflated in init.
     */
    private val editTextContainerDelegate: ReadOnlyProperty<CommentInputView, RelativeLayout> = bindView(R.id.commentEditTextContainer)

    private val commentEditTextDelegate: ReadOnlyProperty<CommentInputView, EditText> = bindView(R.id.commentEditText)

    private val userNameTutorialLayoutDelegate: ReadOnlyProperty<CommentInputView, RelativeLayout> = bindView(R.id.userNameTutorialLayout)

    private val userNameTutorialButtonDelegate: ReadOnlyProperty<CommentInputView, TextView> = bindView(R.id.userNameTutorialButton)

    private val userNameTutorialCloseDelegate: ReadOnlyProperty<CommentInputView, ImageView> = bindView(R.id.userNameTutorialClose)

    private val twitterTutorialViewDelegate: ReadOnlyProperty<CommentInputView, BubbleTextVew> = bindView(R.id.twitterTutorialView)

    private val withTweetButtonDelegate: ReadOnlyProperty<CommentInputView, CheckableTextView> = bindView(R.id.withTweetButton)


    private val editTextContainer: RelativeLayout by editTextContainerDelegate

    private val editText: EditText by commentEditTextDelegate

    protected val userNameTutorialLayout: RelativeLayout by userNameTutorialLayoutDelegate

    protected val userNameTutorialButton: TextView by userNameTutorialButtonDelegate

    protected val userNameTutorialClose: ImageView by userNameTutorialCloseDelegate

    protected val twitterTutorialView: BubbleTextVew by twitterTutorialViewDelegate

    protected val withTweetButton: CheckableTextView by withTweetButtonDelegate


    init {
        // Attaches the inflated children directly to this layout, and it must run before editText
        // is touched a few lines below.
        LayoutInflater.from(context).inflate(R.layout.player_overlay_input_view, this, true)

        layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        )
        setBackgroundColorRes(R.color.black_alpha40)

        // Starts hidden, and only show() makes the overlay visible.
        visibility = View.GONE
        editText.setImeActionLabel(context.getString(R.string.player_comment_action_label), EditorInfo.IME_ACTION_SEND)
        // Focus drives the keyboard, so requestFocus() in show opens it and losing focus closes
        // it.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                toggleKeyboard()
            } else {
                hideKeyboard()
            }
        }
        // Touches on the dim background that no child consumes hide the overlay, and returning
        // true keeps them from reaching the player beneath.
        setOnTouchListener { _, _ ->
            hide()
            true
        }
    }


    /**
     * Catches the Back key before the IME does, so the first release of Back while visible closes
     * the whole overlay instead of only the keyboard.
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (event != null) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK
                    && event.action == KeyEvent.ACTION_UP
                    && event.repeatCount == 0
                    && isVisible
            ) {
                hide()
                return true
            } else {
                return super.dispatchKeyEvent(event)
            }
        } else {
            return super.dispatchKeyEventPreIme(event)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                KeyEvent.ACTION_DOWN -> {
                    when (event.keyCode) {
                        // With the cursor at the end of the text, a right D-pad press is consumed
                        // so focus cannot move out of the edit field. The left press at position 0
                        // is handled the same way.
                        KeyEvent.KEYCODE_DPAD_RIGHT -> if (editText.selectionStart == editText.text.length) {
                            return true
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> if (editText.selectionStart == 0) {
                            return true
                        }
                    }
                }
            }
            return super.dispatchKeyEvent(event)
        } else {
            return super.dispatchKeyEvent(event)
        }
    }

    /**
     * The window-insets subscription created by show, disposed by hide and when the view is
     * detached.
     */
    private var subscription: Disposable? = null

    override fun onDetachedFromWindow() {
        subscription?.dispose()

        super.onDetachedFromWindow()
    }


    /**
     * Binds the player program components and subscribes the streams that live while the player is created.
     *
     * @param playerProgramComponents components
     */
    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        // Both the status and the model must be non-null, otherwise the method returns before
        // subscribing anything.
        playerProgramStore = playerProgramComponents.playerStatus ?: return

        playerProgramAction = playerProgramComponents.playerModel ?: return

        val playerProgramStore = playerProgramStore ?: return

        // Each program id/time emission is paired with the latest program and user-name flag.
        // withLatestFrom drops emissions that arrive before both of those streams have emitted.
        // For an on-air or upcoming program the overlay clears its text, hides and records the
        // comment for tracking.
        playerProgramStore.programIdAndTimeStream
                .withLatestFrom(
                        playerProgramStore.programOptionalStream.unwrapPresentFlowable(),
                        userStore.commentWithUserName(),
                        { a, b, c -> Triple(a, b, c) }
                )
                .filter(OnAirFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    editText.setText(null)

                    hide()

                    AppTracking.trackComment(it.second, it.first, it.third)
                }
                .addTo(playerCreatedLifecycleDisposables)

        // Sends the current text to the presenter on each edit, and distinctUntilChanged skips
        // edits that leave the text the same. A null editable maps to "".
        editText.afterTextChangeEvents()
                .map(TextChangeMapper)
                .distinctUntilChanged()
                .subscribe { playerProgramAction?.changeTypingComment(it) }
                .addTo(playerCreatedLifecycleDisposables)


        // Reacts to the IME send action or an Enter key, then pairs it with the latest present
        // program. The conversion to Flowable keeps only the latest action under backpressure.
        editText.editorActionEvents()
                .filter(EnterKeyFilter)
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(playerProgramStore.programOptionalStream.unwrapPresentFlowable(), { _, program -> program })
                .subscribe {
                    // The throttle is blocked before the empty-text check, so even an empty send
                    // starts the block period.
                    if (ClickThrottle.isBlocked()) return@subscribe
                    ClickThrottle.block()

                    val text = editText.text?.toString() ?: ""

                    if (TextUtils.isEmpty(text)) return@subscribe

                    // The comment position comes from startAt when present. Otherwise it comes
                    // from scheduledStartAt: a negative duration gives its millis (for example
                    // -5000 gives -5000), and any other duration gives -1. It is null only when
                    // both times are null.
                    val vpos = it.startAt?.let { startAt -> startAt.durationToNow() }?.toMillis()
                            ?: it.scheduledStartAt?.let { scheduledStartAt -> scheduledStartAt.durationToNow() }
                                    ?.let { duration ->
                                        if (duration.isNegative) {
                                            duration.toMillis()
                                        } else {
                                            -1L
                                        }
                                    }

                    // When vpos is null nothing is posted and no message is shown.
                    if (vpos != null) {
                        val context = context

                        // Without a network connection only a toast is shown, and the text stays
                        // in the field.
                        if (!context.isNetworkAvailable) {
                            ToastUtil.show(context, R.string.snack_bar_message_network_error, 0)
                            return@subscribe
                        }

                        playerProgramAction?.postComment(text, vpos)

                        // The tweet goes out only when the toggle is checked, and always after the
                        // comment post has been requested.
                        if (withTweetButton.isChecked.not()) {
                            return@subscribe
                        }
                        snsAction.postTweet(context, it, text)
                    }
                }
                .addTo(playerCreatedLifecycleDisposables)
    }


    override fun subscribeStreams() {
        val playerProgramStore = playerProgramStore ?: return

        // combineLatest waits until all three streams have emitted once, then re-evaluates the
        // hint on any change.
        Flowables.combineLatest(

                playerProgramStore.videoMetadataFlow,
                userStore.commentWithUserName(),
                userStore.currentUser().unwrapPresentFlowable()

        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // An ad in progress takes priority. Otherwise the generic hint is used when
                    // the user-name flag is false or there is no display name, and the
                    // personalised hint is used in the remaining case.
                    editText.hint = when {
                        it.first.isAdPlaying -> context.getString(R.string.player_comment_during_midroll)
                        !it.second || it.third.displayName == null -> context.getString(R.string.player_comment_hint)
                        else -> context.getString(R.string.player_comment_hint_with_user_name, it.third.displayName)
                    }
                }
                .addTo(playerResumedLifecycleDisposables)


        // Belongs to the resumed lifecycle, so resetComments stops it.
        mainStore.orientation()
                .skip(1)   // ignore the current orientation, hide only on changes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { hide() }
                .addTo(playerResumedLifecycleDisposables)
    }

    /**
     * Only the resumed-lifecycle subscriptions are cleared here, and the created-lifecycle ones
     * keep running.
     */
    override fun resetComments() {
        playerResumedLifecycleDisposables.clear()
    }

    /**
     * Clears the text before unsubscribing, so the last afterTextChange event can still reach the
     * presenter.
     */
    override fun disposeCreatedLifecycle() {
        editText.setText(null)
        playerCreatedLifecycleDisposables.clear()
    }

    /**
     * True from an animation's start until its end, and both show and hide return early while it
     * is set.
     */
    private var transitioning = false

    /**
     * Show this view.
     *
     * @param updateAction whether update ui state of player
     */
    override fun show(animated: Boolean, updateAction: Boolean) {
        // Returning here also skips the insets subscription, so a show during a hide fade does
        // nothing.
        if (transitioning) return

        // Each insets emission re-lays out the input box and the user-name tutorial.
        subscription = WindowInsetsHelper.observeWindowInsets(this).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Example: height 1000, keyboard 400, container 100, portrait gives top = 1000
                    // - 500 = 500, so the box sits directly on the keyboard. In landscape the
                    // display's bottom padding is also subtracted.
                    val top = height - (it.keyboardHeight + editTextContainer.height + (if (context.isLandscape) it.displayPadding.bottom else 0))

                    editTextContainer.y = top.toFloat()
                    // Keeps the tutorial directly above the input box.
                    userNameTutorialLayout.y = top - userNameTutorialLayout.height.toFloat()

                    // Narrows both views by the side insets, and the margins below shift them
                    // right by the left inset.
                    val width = measuredWidth - it.displayPadding.left - it.displayPadding.right

                    editTextContainer.apply {
                        layoutParams = layoutParams.apply { this.width = width }
                    }

                    userNameTutorialLayout.apply {
                        layoutParams = layoutParams.apply { this.width = width }
                    }

                    (editTextContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        this.leftMargin = it.displayPadding.left
                        this.rightMargin = it.displayPadding.right
                    }

                    (userNameTutorialLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        this.leftMargin = it.displayPadding.left
                        this.rightMargin = it.displayPadding.right
                    }
                }

        if (animated) {
            // A 100 ms fade. The view becomes visible at animation start so the fade shows, and
            // focus is requested at the end, which opens the keyboard.
            alphaAnimator(0f, 1f)
                    .setDuration(100)
                    .addAnimatorListener(
                            onStart = {
                                transitioning = true
                                visibility = View.VISIBLE
                            },
                            onEnd = {
                                if (updateAction) {
                                    // Tells the player this overlay is visible, but only when the
                                    // caller asked for it.
                                    playerAction.setViewVisibility(this, View.VISIBLE)
                                }

                                editText.requestFocus()

                                transitioning = false
                            }
                    )
                    .start()
        } else {
            // The same steps as the animated path, done at once and without setting transitioning.
            visibility = View.VISIBLE
            if (updateAction) {
                playerAction.setViewVisibility(this, View.VISIBLE)
            }
            editText.requestFocus()
        }
    }

    /**
     * Hide this view.
     *
     * @param updateAction whether update ui state of player
     */
    override fun hide(animated: Boolean, updateAction: Boolean) {
        // Insets updates stop first, even when a running transition makes the method return next.
        subscription?.dispose()

        if (transitioning) return

        if (animated) {
            // A 300 ms fade. The keyboard is hidden at the start, and the view becomes GONE only
            // at the end.
            alphaAnimator(1f, 0f)
                    .setDuration(300)
                    .addAnimatorListener(
                            onStart = {
                                transitioning = true
                                hideKeyboard()
                                if (context.isLandscape) {
                                    (context as Activity).enterImmersiveMode()
                                }
                            },
                            onEnd = {
                                visibility = View.GONE
                                if (updateAction) {
                                    playerAction.setViewVisibility(this, View.GONE)
                                }

                                transitioning = false
                            }
                    )
                    .start()
        } else {
            // The same steps as the animated path, done at once.
            visibility = View.GONE
            if (updateAction) {
                playerAction.setViewVisibility(this, View.GONE)
            }
            hideKeyboard()
            if (context.isLandscape) {
                (context as Activity).enterImmersiveMode()
            }
        }
    }


    /**
     * Turns an after-text-change event into its text, and a null editable becomes an empty string.
     */
    private object TextChangeMapper : Function<TextViewAfterTextChangeEvent, String> {
        override fun apply(it: TextViewAfterTextChangeEvent): String = it.editable()?.toString() ?: ""
    }

    /**
     * Accepts the IME send action or any editor action whose key event is Enter.
     */
    private object EnterKeyFilter : Predicate<TextViewEditorActionEvent> {
        override fun test(it: TextViewEditorActionEvent): Boolean = it.actionId() == EditorInfo.IME_ACTION_SEND || it.keyEvent()?.keyCode == KeyEvent.KEYCODE_ENTER
    }

    /**
     * Lets the clear-and-hide step run only for programs that are on air or upcoming.
     */
    private object OnAirFilter : Predicate<Triple<Pair<String, Long>, Program, Boolean>> {
        override fun test(it: Triple<Pair<String, Long>, Program, Boolean>): Boolean = it.second.isOnAir || it.second.isUpcoming
    }
}
