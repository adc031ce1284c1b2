/*
 * An abstract RelativeLayout overlay that shows the player's content status as a backdrop tint, a
 * line of text or a status icon. Subclasses supply the message layout, text and image views.
 * Callers must set videoAction and videoStore before observeMessageType, which attaches the player
 * view and subscribes to the store's message stream on the main thread. Each emitted status goes
 * through updateMessageType, and the subscription is held in playerCreatedLifecycleDisposable.
 * Detaching from the window releases the player and clears the overlay back to EMPTY.
 */
package jp.co.cyberagent.valencia.ui.util.playermessage

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus as MessageType
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

abstract class PlayerMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), VideoController<PlayerAction, PlayerStore> {

    // player view should be initialized.
    open val playerView: PlayerView? = null
    abstract val messageLayout: ViewGroup
    abstract val messageText: TextView
    abstract val statusImage: ImageView
    override var program: Program? = null

    /**
     * Read from resources on first use and shared by all the dimmed states in updateMessageType.
     */
    val messageBlackBackgroundColor by lazy {
        ContextCompat.getColor(context, R.color.black_alpha50)
    }

    override var retryWhenIdle: Boolean = false
    override var reloadTimerDisposable: Disposable? = null
    /**
     * Collects the messageType subscription made in observeMessageType.
     */
    override val playerCreatedLifecycleDisposable = CompositeDisposable()

    override var videoAction: PlayerAction? = null
    override var videoStore: PlayerStore? = null
    override var simplePlayerSystemStore: VideoQualityController? = null

    /** A view on screen (attached to its window) retries an idle player. */
    override fun isInForeground(): Boolean = isAttachedToWindow

    /**
     * The player is released before the overlay is cleared, and the framework detach runs last.
     */
    override fun onDetachedFromWindow() {
        releasePlayer()
        resetMessage()
        super.onDetachedFromWindow()
    }

    /**
     * メッセージの種類を監視してUIを操作する
     */
    override fun observeMessageType() {

        // The inherited setup runs first, before the checks below.
        super.observeMessageType()

        // Both collaborators are required, and a missing one throws IllegalStateException before
        // anything is attached or subscribed.
        val action = videoAction
            ?: throw IllegalStateException("You must set video action.")
        val store = videoStore
            ?: throw IllegalStateException("You must set video store.")

        // playerView defaults to null, which skips attaching, so a subclass that shows video must
        // override it.
        playerView?.let { action.attachPlayerView(it) }

        // observe on the main thread scheduler, then subscribe
        store.messageType().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::updateMessageType)
            .addTo(playerCreatedLifecycleDisposable)
    }

    /**
     * メッセージ表示を初期化してリセットする
     */
    override fun resetMessage() {

        // Clears the overlay to transparent with no text or icon, then lets the inherited reset
        // run.
        updateMessageType(MessageType.EMPTY)
        super.resetMessage()
    }

    override fun hideControls() {
        // Does nothing while videoAction is unset.
        videoAction?.hideOverlay()
    }

    /**
     * Every branch sets the backdrop color and the visibility of both the text and the icon, so
     * nothing is left over from the previous status. For example, PAUSE gives a dimmed backdrop,
     * visible pause text and a hidden icon.
     */
    open fun updateMessageType(messageType: MessageType) {
        when (messageType) {
            MessageType.EMPTY -> {
                messageLayout.setBackgroundColor(Color.TRANSPARENT)
                messageText.hide()
                statusImage.hide()
            }
            MessageType.UNKNOWN -> {
                messageLayout.setBackgroundColor(messageBlackBackgroundColor)
                messageText.show()
                statusImage.hide()
                messageText.text = context.getString(R.string.player_message_unknown)
            }
            // Access-restricted statuses show only the key icon, with no text.
            MessageType.UNPUBLISHED,
            MessageType.UNPUBLISHED_FOLLOWED,
            MessageType.END_FREE_TRIAL,
            MessageType.END_FREE_TRIAL_UNPUBLISHED,
            MessageType.UNPAID,
            MessageType.END_FREE_TRIAL_CLOSED_PROJECT_BONUS -> {
                messageLayout.setBackgroundColor(messageBlackBackgroundColor)
                messageText.hide()
                statusImage.show()
                statusImage.setImageResource(R.drawable.ic_key)
            }
            MessageType.PAUSE -> {
                messageLayout.setBackgroundColor(messageBlackBackgroundColor)
                messageText.show()
                statusImage.hide()
                messageText.text = context.getString(R.string.player_message_simple_pause)
            }
            MessageType.THANKS,
            MessageType.THANKS_AND_SUBSCRIBE -> {
                messageLayout.setBackgroundColor(messageBlackBackgroundColor)
                messageText.show()
                statusImage.hide()
                messageText.text = context.getString(R.string.player_message_simple_end)
            }
            // Shows a replay icon instead of the end text.
            MessageType.THANKS_AND_RESTART -> {
                messageLayout.setBackgroundColor(messageBlackBackgroundColor)
                messageText.hide()
                statusImage.show()
                statusImage.setImageResource(R.drawable.ic_replay)
            }
            else -> {
                // Any status not listed above renders like EMPTY.
                messageLayout.setBackgroundColor(Color.TRANSPARENT)
                messageText.hide()
                statusImage.hide()
            }
        }
    }
}
