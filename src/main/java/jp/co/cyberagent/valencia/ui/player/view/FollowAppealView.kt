/*
 * A player overlay that invites the viewer to follow the current program's channel. Once a follow
 * of that same channel is reported, it switches to a followed layout showing the channel icon and
 * slides itself out after a delay. bindPlayerProgramComponents stores the presenter and view model
 * and wires follow clicks and follow results into followingsDisposable. subscribeStreams depends
 * on those stored references and wires the close icon into closeDisposable. show, hide and the
 * slide-out share the animating flag, so none of them starts while another animation is running.
 */
package jp.co.cyberagent.valencia.ui.player.view

import kotterknife.bindView
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.globalLayouts
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.withLatestFrom
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.follow.BaseFollowAction
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.translationXAnimator
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.extensions.withStartDelay

abstract class FollowAppealView : FrameLayout, PlayerOverlay {

    /**
     * Set by bindPlayerProgramComponents; subscribeStreams wires nothing while this or
     * programStore is still null.
     */
    private var controls: PlayerPresenter? = null
    private var programStore: PlayerViewModel? = null
    /**
     * Set in the first listener passed to addAnimatorListener and cleared in the second. show and
     * hide return early while it is true.
     */
    private var animating = false

    private val closeIcon: ImageView by bindView(R.id.closeIcon)
    private val channelIcon: ImageView by bindView(R.id.channelIcon)
    private val followAppealLayout: View by bindView(R.id.followAppealLayout)
    private val followedLayout: View by bindView(R.id.followedLayout)

    abstract val playerAction: PlayerAction
    abstract val followingsStore: FollowingStore
    abstract val followingsAction: BaseFollowAction

    /**
     * Holds the follow-click and follow-result subscriptions. disposeCreatedLifecycle only clears
     * it, while detach disposes it, after which anything added to it is disposed at once.
     */
    private val followingsDisposable = CompositeDisposable()
    /**
     * Holds the close-icon subscription; resetComments clears it and detach disposes it.
     */
    private val closeDisposable = CompositeDisposable()

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and the
     * bindView lookups can find them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.player_follow_appeal_view, this, true)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context)
                .inflate(R.layout.player_follow_appeal_view, this, true)
    }

    /**
     * Chains to the three-argument constructor, which does the inflation.
     */
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    /**
     * Disposes both composites before the superclass detach, so no subscription outlives the
     * attached view.
     */
    override fun onDetachedFromWindow() {
        followingsDisposable.dispose()
        closeDisposable.dispose()

        super.onDetachedFromWindow()
    }

    /**
     * Binding an SNS component hides the appeal immediately, with no fade and no visibility report
     * to playerAction.
     */
    override fun bindSnsComponent(component: Action) {
        hide(animate = false, notifyAction = false)
    }

    override fun bindPlayerProgramComponents(playerProgramComponents: PlayerController) {
        controls = playerProgramComponents.playerModel
        programStore = playerProgramComponents.playerStatus

        // Both streams pair each event with the latest program from unwrapPresentFlowable.
        // withLatestFrom drops any click or result that arrives before a program has been emitted.
        programStore?.let { store ->
            followAppealLayout.clicks()
                    .toFlowable(BackpressureStrategy.DROP)
                    .withLatestFrom(store.programOptionalStream.unwrapPresentFlowable()) { _, program -> program }
                    .subscribe { program ->
                        program.channel?.let {
                            // Follows only if the program has a channel. The path is built from
                            // the channel code and program id: for example, code abc and id 42
                            // give /program/abc/42. The last argument appends the program status.
                            followingsAction.follow(
                                    it,
                                    true,
                                    program,
                                    "/program/${it.code}/${program.id}",
                                    "program",
                                    "programFollowRequest_${program.status}"
                            )
                        }
                    }
                    .addTo(followingsDisposable)

            // LATEST keeps only the newest result if the subscriber falls behind.
            // SameChannelFilter passes only follows of the program's own channel, so unfollows and
            // follows of other channels leave the view unchanged.
            followingsStore.followingResults
                    .toFlowable(BackpressureStrategy.LATEST)
                    .withLatestFrom(store.programOptionalStream.unwrapPresentFlowable()) { followingResult, program ->
                        followingResult to program
                    }
                    .filter(SameChannelFilter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { (followingResult) ->
                        followingResult.channel.loadChannelImage(channelIcon, 1)
                        // Swaps to the followed state, then schedules the slide-out once a layout
                        // pass gives the view a width.
                        followAppealLayout.hide()
                        followedLayout.show()
                        slideInOnLayout()
                    }
                    .addTo(followingsDisposable)
        }
    }

    /**
     * Call after bindPlayerProgramComponents. Pressing close leaves fullscreen and fades the view
     * out without notifying playerAction.
     */
    override fun subscribeStreams() {
        controls?.let { controls ->
            programStore?.let { ps ->
                closeIcon.clicks()
                        .toFlowable(BackpressureStrategy.DROP)
                        .withLatestFrom(ps.programOptionalStream.unwrapPresentFlowable()) { _, program -> program }
                        .observeOn(AndroidSchedulers.mainThread())
                        .autoDisposeFlowableOnDetach(this)
                        .subscribe { _ ->
                            controls.setFullscreen(false)
                            hide(true, false)
                        }
                        .addTo(closeDisposable)
            }
        }
    }

    /**
     * Clears rather than disposes, so a later subscribeStreams call can add a fresh close
     * subscription.
     */
    override fun resetComments() {
        closeDisposable.clear()
    }

    override fun disposeCreatedLifecycle() {
        followingsDisposable.clear()
    }

    /**
     * Returns early if the view is already visible or an animation is running, so repeated calls
     * do nothing.
     */
    override fun show(animate: Boolean, notifyAction: Boolean) {
        if (animating || this.isVisible) {
            return
        }

        // Each show starts from the appeal state, undoing any followed state left over from an
        // earlier follow.
        followAppealLayout.show()
        followedLayout.hide()

        // The animated path makes the view visible as the 300 ms fade-in starts, but reports
        // VISIBLE only when the fade ends.
        if (animate) {
            alphaAnimator(0f, 1f).setDuration(300)
                    .addAnimatorListener({
                        animating = true
                        (this as View).show()
                    }, {
                        if (notifyAction) playerAction.setVisibility(this, View.VISIBLE)
                        animating = false
                    })
                    .start()
        } else {
            (this as View).show()
            if (notifyAction) playerAction.setVisibility(this, View.VISIBLE)
        }
    }

    /**
     * Returns early if the view is already hidden or an animation is running.
     */
    override fun hide(animate: Boolean, notifyAction: Boolean) {
        if (animating || !this.isVisible) {
            return
        }

        if (animate) {
            alphaAnimator(1f, 0f).setDuration(100)
                    .addAnimatorListener({
                        animating = true
                    }, {
                        (this as View).hide()
                        // The fade ends at alpha 0, so alpha is restored to keep a later
                        // non-animated show from staying transparent.
                        alpha = 1f
                        if (notifyAction) playerAction.setVisibility(this, View.GONE)
                        animating = false
                    })
                    .start()
        } else {
            (this as View).hide()
            if (notifyAction) playerAction.setVisibility(this, View.GONE)
        }
    }

    /**
     * Waits for the first global layout with a positive width, because the slide distance depends
     * on that width.
     */
    private fun slideInOnLayout() {
        globalLayouts()
                .filter { width > 0 }
                .firstElement()
                .subscribe {
                    // Remembers x so that, after sliding out, the view is hidden and put back at
                    // its original position, ready for the next show.
                    val startX = x
                    // Slides right by the width plus margin_medium pixels, starting after 3000 ms.
                    // For example, width 300 and a margin of 16 move it 316 pixels, just past its
                    // own right edge.
                    translationXAnimator(0f, (width + resources.getDimensionPixelSize(R.dimen.margin_medium)).toFloat())
                            .setDuration(300)
                            .addAnimatorListener({
                                animating = true
                            }, {
                                (this as View).hide()
                                x = startX
                                animating = false
                            })
                            .withStartDelay(3000)
                            .start()
                }
    }

    companion object
}
