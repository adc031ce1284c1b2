/*
 * Shows a message overlay on the player, chosen from the current content status, and restarts
 * playback when its button is tapped in the thanks-and-restart state. A subclass supplies the
 * stores and actions, and bindPlayerProgramComponents then takes the status and program streams
 * from the given controller. It wires two subscriptions into one composite. The first combines
 * content status with the window mode to set which texts and button are visible, what they say and
 * how large the message is. The second turns button clicks into a launch call. Detaching,
 * disposeCreatedLifecycle and each new bind clear those subscriptions.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.follow.BaseFollowAction
import jp.co.cyberagent.valencia.ui.main.action.MainOutputs
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.setVisible
import kotterknife.bindView

abstract class PlayerMessageView2 : RelativeLayout, PlayerOverlay {
    /**
     * Set from the controller's playerModel on each bind; it stays null until
     * bindPlayerProgramComponents runs.
     */
    var playerProgramAction: PlayerPresenter? = null
    /**
     * These lazy lookups resolve against the children inflated in the constructor, so they must
     * not be read before inflation.
     */
    private val messageText by bindView<TextView>(R.id.messageText)
    private val normalViewLayout by bindView<LinearLayout>(R.id.normalViewLayout)
    private val actionButton by bindView<Button>(R.id.actionButton)
    private val subText by bindView<TextView>(R.id.subText)

    /**
     * The four abstract members below are provided by the concrete subclass. mainStore supplies
     * the window mode stream, and playerAction receives visibility changes and launch requests.
     */
    abstract val mainStore: MainOutputs
    abstract val followingsAction: BaseFollowAction
    abstract val playerStore: PlayerDependencies
    abstract val playerAction: PlayerAction

    /**
     * Holds both bind-time subscriptions so that a rebind, a detach or disposeCreatedLifecycle can
     * drop them together.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Source of the content status and program streams, taken from the controller's playerStatus;
     * if it is null, bind sets up no subscriptions.
     */
    var playerProgramStore: PlayerViewModel? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the message layout with this view as its root, so the bound child views exist. The
     * shorter constructors delegate here with a null attribute set and a zero default style.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.player_message_view, this, true)
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the annotation.
     * It repeats the inflation because it does not delegate to the three-argument form.
     */
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        LayoutInflater.from(context).inflate(R.layout.player_message_view, this, true)
    }
    override fun subscribeStreams() {
    }

    override fun resetComments() {
    }

    override fun onDetachedFromWindow() {
        // Cleared, not disposed, so binding again after a later attach keeps its subscriptions.
        subscriptions.clear()
        super.onDetachedFromWindow()
    }

    override fun bindSnsComponent(component: Action) {
        // Reports this overlay as visible to the player without changing its own visibility
        // property.
        playerAction.setVisibility(this, View.VISIBLE)
    }

    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        playerProgramAction = playerProgramComponents.playerModel
        playerProgramStore = playerProgramComponents.playerStatus
        playerProgramStore?.let { playerProgramStore ->
            subscriptions.clear()
            // combineLatest emits only after both the status and window mode streams have emitted
            // once, then again whenever either changes. Results are observed on the main thread
            // because every branch touches views.
            Flowables.combineLatest(playerProgramStore.contentStatusStream, mainStore.windowModes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (contentStatus, screenMode) ->
                    normalViewLayout.show()
                    // Each status fixes the visibility of the overlay and of its three children,
                    // and sets the message text. Example: UNPUBLISHED outside picture-in-picture
                    // shows the follow appeal under the message, while in picture-in-picture the
                    // sub text is hidden.
                    when (contentStatus) {
                        ContentStatus.EMPTY -> {
                            // Hides this overlay itself along with its children, since there is
                            // nothing to show.
                            hide()
                            messageText.hide()
                            subText.hide()
                            actionButton.hide()
                        }
                        ContentStatus.PAUSE -> {
                            show()
                            messageText.show()
                            subText.hide()
                            actionButton.hide()
                            messageText.text = context.getString(R.string.player_message_pause)
                        }
                        ContentStatus.UNPUBLISHED_FOLLOWED -> {
                            show()
                            messageText.show()
                            subText.hide()
                            actionButton.hide()
                            messageText.text = context.getString(R.string.player_message_unpublished)
                        }
                        ContentStatus.UNPUBLISHED -> {
                            show()
                            messageText.show()
                            // In picture-in-picture the window is small, so the follow appeal is
                            // hidden and only the main message stays.
                            subText.setVisible(!screenMode.isPictureInPicture)
                            actionButton.hide()
                            messageText.text = context.getString(R.string.player_message_unpublished)
                            subText.text = context.getString(R.string.player_message_follow_appeal)
                        }
                        ContentStatus.THANKS_AND_RESTART -> {
                            show()
                            messageText.show()
                            subText.hide()
                            // The reload button appears only outside picture-in-picture. Its click
                            // is handled by the second subscription below.
                            actionButton.setVisible(!screenMode.isPictureInPicture)
                            messageText.text = context.getString(R.string.player_message_thanks)
                            actionButton.text = context.getString(R.string.player_message_reload)
                        }
                        ContentStatus.END_FREE_TRIAL -> {
                            show()
                            messageText.show()
                            subText.hide()
                            actionButton.hide()
                            messageText.text = context.getString(R.string.player_message_end_free_trial)
                        }
                        ContentStatus.END_FREE_TRIAL_UNPUBLISHED -> {
                            show()
                            messageText.show()
                            subText.show()
                            actionButton.hide()
                            messageText.text = context.getString(R.string.player_message_end_free_trial)
                        }
                        ContentStatus.END_FREE_TRIAL_CLOSED_PROJECT_BONUS -> {
                            show()
                            messageText.show()
                            subText.show()
                            actionButton.hide()
                            messageText.text = context.getString(R.string.player_message_end_free_trial_closed_project_bonus)
                        }
                        ContentStatus.THANKS -> {
                            show()
                            messageText.show()
                            subText.hide()
                            actionButton.hide()
                            messageText.text = context.getString(R.string.player_message_thanks)
                        }
                        ContentStatus.THANKS_AND_SUBSCRIBE -> {
                            show()
                            messageText.show()
                            subText.hide()
                            actionButton.hide()
                            messageText.text = context.getString(R.string.player_message_thanks_subscription_appeal)
                        }
                        ContentStatus.UNPAID -> {
                            show()
                            messageText.show()
                            subText.hide()
                            actionButton.hide()
                            messageText.text = context.getString(R.string.player_message_unpaid)
                        }
                        ContentStatus.UNPAID_CLOSED_PROJECT_BONUS -> {
                            show()
                            messageText.show()
                            subText.hide()
                            actionButton.hide()
                            messageText.text = context.getString(R.string.player_message_unpaid_closed_project_bonus)                            }
                        ContentStatus.UNKNOWN -> {
                            show()
                            messageText.show()
                            subText.hide()
                            actionButton.hide()
                            messageText.text = context.getString(R.string.player_message_unknown)
                        }
                        else -> {
                            // Any status not listed above is handled like EMPTY, hiding the
                            // overlay and its children.
                            hide()
                            messageText.hide()
                            subText.hide()
                            actionButton.hide()
                        }
                    }
                    // Runs after every branch, so the size tracks the window mode even when the
                    // status is unchanged. For example, switching to picture-in-picture emits a
                    // new pair and shrinks the message to text_small, and leaving it restores
                    // text_x_large.
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(if (screenMode.isPictureInPicture) R.dimen.text_small else R.dimen.text_x_large).toFloat())
                }.addTo(subscriptions)

            // LATEST keeps only the newest click if downstream is slow. withLatestFrom drops
            // clicks until both the program stream and the status stream have emitted. The first
            // present optional program is placed ahead of programStream, so a click can still pair
            // with a program before programStream emits.
            actionButton.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(
                    playerProgramStore.programStream.startWith(playerProgramStore.programOptionalStream.unwrapPresentFlowable().take(1)),
                    playerProgramStore.contentStatusStream
                ) { _, program, contentStatus -> program to contentStatus }
                .subscribe { (program, contentStatus) ->
                    when (contentStatus) {
                        // Only this status launches anything. It matches the only branch that can
                        // show the button, and it relaunches the latest program with restart set.
                        ContentStatus.THANKS_AND_RESTART -> {
                            playerAction.launch(program, restart = true)
                        }
                        else -> Unit
                    }
                }
                .addTo(subscriptions)
        }
    }

    override fun disposeCreatedLifecycle() {
        // Clears the same composite as a detach, so binding again afterwards can add new
        // subscriptions.
        subscriptions.clear()
    }

    override fun show(animate: Boolean, notifyPlayer: Boolean) {
        // GONE removes the overlay from layout rather than only making it transparent. The animate
        // flag is not used by either override.
        visibility = View.VISIBLE
        if (notifyPlayer) {
            playerAction.setVisibility(this, View.VISIBLE)
        }
    }

    override fun hide(animate: Boolean, notifyPlayer: Boolean) {
        visibility = View.GONE
        // The player is told about the change only when notifyPlayer is set, so a caller can hide
        // the overlay without notifying it.
        if (notifyPlayer) {
            playerAction.setVisibility(this, View.GONE)
        }
    }
}
