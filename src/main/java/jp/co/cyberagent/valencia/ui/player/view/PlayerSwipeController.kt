/*
 * Drives a draggable video player that moves between a full-width normal layout and a scaled-down
 * mini layout, and lets the mini player be swiped sideways to dismiss it. Touch events reach
 * onTouchEvent through the listener that With.build installs. It sorts each gesture into a
 * DragState, updates progress and the view transforms live while the finger moves, and on release
 * picks toMini, toNormal or a dismiss animation from distance and velocity. changeOrientation must
 * run before any drag or animation, because it computes slideDistance, normalSlideDistance,
 * miniScale and the pivots those methods read. Callers learn about state changes, progress and
 * finished animations through the listener properties.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.animation.AnimatorSet
import android.content.res.Configuration
import android.support.v4.view.GestureDetectorCompat
import android.support.v4.view.VelocityTrackerCompat
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.isExpandedControlMode
import jp.co.cyberagent.valencia.ui.player.state.isMinimizedControlMode
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isOne
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.playTogetherNonNull
import jp.co.cyberagent.valencia.util.extensions.scaleXAnimator
import jp.co.cyberagent.valencia.util.extensions.scaleYAnimator
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.translationXAnimator
import jp.co.cyberagent.valencia.util.extensions.translationYAnimator
import jp.co.cyberagent.valencia.util.extensions.withInterpolator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The constructor is protected, so instances come from With.build or a subclass; With.build always
 * passes the shorter parent side as portraitParentWidth and the longer side as
 * portraitParentHeight.
 */
open class PlayerSwipeController protected constructor (
  protected val playerLayout: ViewGroup,
  protected val underLayout: ViewGroup?,
  protected val shadowView: View?,
  protected val borderView: View?,
  protected val bottomBar: View?,
  protected val portraitParentWidth: Int,
  protected val portraitParentHeight: Int,
  protected val statusBarOffset: Int,
  protected val bottomBarHeight: Int,
  protected val normalPlayerHeight: Float,
  protected val miniPlayerWidth: Float,
  protected val miniPlayerHeight: Float,
  protected val miniPlayerMargin: Int,
  protected val velocityPixelsPerMillisecond: Int,
  protected val swipeVerticalThreshold: Int,
  protected val swipeVerticalVelocityThresholdToNormal: Int,
  protected val swipeVerticalVelocityThresholdToMini: Int,
  protected val swipeVerticalDuration: Long,
  protected val swipeDismissDistance: Float,
  protected val swipeDismissThreshold: Int,
  protected val swipeDismissDuration: Long,
  protected val swipeDismissMinAlpha: Float,
  protected val swipeDismissVelocityThreshold: Int,
  protected val seekBarVisibilityThreshold: Float
) {
  /**
   * The setter runs on every assignment, even of an unchanged value, so a plain tap reports a TAP_
   * state and then NONE to stateListener.
   */
  protected var state: DragState = DragState.NONE
    set(value) {
      field = value
      stateListener?.invoke(value)
    }
  var isMini = false
    /**
     * Setting the flag also recomputes swipeEnabled, so when orientation.isOne() is false, drags
     * are only handled while the player is mini.
     */
    private set(value) {
      field = value
      swipeEnabled = value || orientation.isOne()
    }
  var shownListener: (() -> Unit)? = null
  var progressListener: ((Int) -> Unit)? = null
  var stateChangeListener: ((Int, Boolean) -> Unit)? = null
  var animationEndListener: ((Int) -> Unit)? = null
  var dismissListener: (() -> Unit)? = null
  var doubleTapListener: ((MotionEvent) -> Unit)? = null
  var stateListener: ((DragState) -> Unit)? = null
  /**
   * These are the pointer's offsets from touchStartX/Y in raw screen coordinates; resetDragState
   * zeroes them after every settle animation.
   */
  private var dragDeltaX = 0f
  private var dragDeltaY = 0f
  private var touchStartX = 0f
  private var touchStartY = 0f
  /**
   * Captured at ACTION_DOWN so that the velocity for this pointer can be read at ACTION_UP.
   */
  private var activePointerId = 0
  /**
   * Obtained or cleared at ACTION_DOWN and recycled and nulled at ACTION_UP or ACTION_CANCEL, so
   * one tracker serves exactly one gesture.
   */
  private var velocityTracker: VelocityTracker? = null
  /**
   * Subtracted from the vertical extents in changeOrientation, reset and the bottom bar position.
   */
  private var offsetY = 0
  /**
   * Used by animateEntrance as the horizontal origin that the shared element's x is measured
   * against.
   */
  private var originX = 0
  private var layoutLeft = 0
  protected var orientation = 0
    private set
  /**
   * Finger travel, beyond swipeVerticalThreshold, that moves progress across its whole 0..1 range
   * during a drag.
   */
  private var slideDistance = 0f
  /**
   * The Y translation of the player and the under layout when fully mini; intermediate positions
   * are this times progress.
   */
  private var normalSlideDistance = 0f
  /**
   * Scale of the player when mini: the mini width divided by the full width for the current
   * orientation.
   */
  private var miniScale = 0f
  /**
   * Pivot used for scaling so that the shrinking player ends up inset by miniPlayerMargin from the
   * right edge and top.
   */
  private var pivotX = 0f
  private var pivotY = 0f
  private var swipeEnabled = false
  // 0 = normal player, 1 = mini player
  private var progress = 1f

  /**
   * Created lazily on first use, because playerLayout.context is needed; onTouchEvent feeds it
   * only while no drag state is active.
   */
  protected val gestureDetector by lazy {
    GestureDetectorCompat(playerLayout.context,
        object : GestureDetector.SimpleOnGestureListener() {
          override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleTapListener?.invoke(e)
            return true
          }

          // Fires only once the double-tap timeout has passed without a second tap, so a double
          // tap never also triggers dismissListener.
          override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            dismissListener?.invoke()
            return true
          }

          override fun onDown(e: MotionEvent): Boolean {
            return true
          }
        })
        .apply {
          // With long press disabled, a finger held still and then dragged is not swallowed as a
          // long-press gesture.
          setIsLongpressEnabled(false)
        }
  }

  /**
   * Grows the player from a shared element's bounds when one is given and the player is not mini;
   * otherwise it places the player at 0,0 and settles to normal, animated or instantly.
   */
  open fun animateEntrance(sharedElement: PlayerSharedElement?, animate: Boolean) {
    if (!isMini && sharedElement != null) {
      // The ratio of the shared element width to the full width sets the start scale; for example,
      // a 540 wide element on a 1080 wide parent starts at 0.5 and grows to 1.
      val scale = sharedElement.width.toFloat() /
          if (orientation.isOne()) portraitParentWidth else portraitParentHeight
      AnimatorSet().playTogetherNonNull(
          playerLayout.scaleXAnimator(scale, 1f),
          playerLayout.scaleYAnimator(scale, 1f),
          playerLayout.translationXAnimator(
              (sharedElement.x - originX).toFloat(), 0f),
          playerLayout.translationYAnimator(
              (sharedElement.y - statusBarOffset).toFloat(), 0f),
          underLayout?.translationYAnimator(normalSlideDistance, 0f),
          bottomBar?.translationYAnimator(0f, bottomBarHeight.toFloat()),
          underLayout?.alphaAnimator(0f, 1f),
          shadowView?.alphaAnimator(0f, 1f)
      )
          .setDuration(if (animate) swipeVerticalDuration else 0L)
          .withInterpolator(
              DecelerateInterpolator()
          )
          .addAnimatorListener({
            stateChangeListener?.invoke(orientation, true)
            // Pivots are moved to the top-left corner so the scale runs from the same corner that
            // the translation animates from the shared element's x and y.
            playerLayout.pivotX = 0f
            playerLayout.pivotY = 0f
            playerLayout.alpha = 1f

            playerLayout.show()
            if (orientation.isOne()) {
              underLayout?.show()
            }
            shadowView?.show()

            borderView?.hide()
          }, {
            // Restores the pivots from changeOrientation so that later drags and toMini shrink
            // toward the mini position again.
            playerLayout.pivotX = pivotX
            playerLayout.pivotY = pivotY
            resetDragState()
            progress = 0f
            isMini = false

            borderView?.show()
            borderView?.alpha = 0f
            progressListener?.invoke(orientation)
          })
          .start()
    } else {
      // Only horizontal scale is reset here; toNormal then animates both scales from the current
      // scaleX to 1.
      if (!isMini) playerLayout.scaleX = 1f

      playerLayout.alpha = 1f
      playerLayout.x = 0f
      playerLayout.y = 0f
      playerLayout.show()
      if (orientation.isOne()) underLayout?.show()
      borderView?.show()
      shadowView?.show()
      if (animate) toNormal() else toNormal(duration = 0L)
    }
  }

  /**
   * Settles to the mini layout from the current transforms; by default it starts at the current
   * progress and uses the time left over after the drag.
   */
  open fun toMini(targetProgress: Float = progress,
                  duration: Long = computeSettleDuration()) {
    val intialScale = playerLayout.scaleX
    val targetScale = miniScale

    // The player and the under layout move together, starting from the offset that matches
    // targetProgress and ending at normalSlideDistance.
    val translationYStart = normalSlideDistance * targetProgress
    val translationYEnd = normalSlideDistance

    val underTranslationYStart = translationYStart
    val underTranslationYEnd = translationYEnd

    val bottomTranslationYStart = bottomBarHeight * (1 - progress)
    val bottomTranslationYEnd = 0f

    val alphaStart = underLayout?.alpha ?: 0f
    val alphaEnd = 0f

    val borderAlphaStart = borderView?.alpha ?: 0f
    val borderAlphaEnd = 1f

    val shadowAlphaStart = shadowView?.alpha ?: 0f
    val shadowAlphaEnd = 0f

    // Every animator is built from the view's current value, so an interrupted drag continues
    // smoothly instead of jumping.
    AnimatorSet().playTogetherNonNull(
        playerLayout.scaleXAnimator(intialScale, targetScale),
        playerLayout.scaleYAnimator(intialScale, targetScale),
        playerLayout.translationYAnimator(translationYStart, translationYEnd),
        underLayout?.translationYAnimator(underTranslationYStart, underTranslationYEnd),
        bottomBar?.translationYAnimator(bottomTranslationYStart, bottomTranslationYEnd),
        underLayout?.alphaAnimator(alphaStart, alphaEnd),
        borderView?.alphaAnimator(borderAlphaStart, borderAlphaEnd),
        shadowView?.alphaAnimator(shadowAlphaStart, shadowAlphaEnd))
        .setDuration(duration)
        .withInterpolator(DecelerateInterpolator())
        .addAnimatorListener({
          stateChangeListener?.invoke(orientation, true)
        }, {
          // Drag offsets are cleared only after the animation, so computeSettleDuration has
          // already used them to size this animation.
          resetDragState()
          progress = 1f
          isMini = true
          animationEndListener?.invoke(orientation)
        })
        .start()
  }

  /**
   * The mirror of toMini: it scales back to 1, removes the Y translation, fades the under layout
   * and shadow in and the border out, and finally marks progress 0.
   */
  private fun toNormal(targetProgress: Float = progress,
                       duration: Long = computeSettleDuration()) {
    val intialScale = playerLayout.scaleX
    val targetScale = 1f

    val translationYStart = normalSlideDistance * targetProgress
    val translationYEnd = 0f

    val underTranslationYStart = translationYStart
    val underTranslationYEnd = translationYEnd

    val bottomTranslationYStart = bottomBarHeight * (1 - progress)
    val bottomTranslationYEnd = bottomBarHeight.toFloat()

    val alphaStart = underLayout?.alpha ?: 0f
    val alphaEnd = 1f

    val borderAlphaStart = borderView?.alpha ?: 0f
    val borderAlphaEnd = 0f

    val shadowAlphaStart = shadowView?.alpha ?: 0f
    val shadowAlphaEnd = 1f

    AnimatorSet()
        .playTogetherNonNull(
            playerLayout.scaleXAnimator(intialScale, targetScale),
            playerLayout.scaleYAnimator(intialScale, targetScale),
            playerLayout.translationYAnimator(translationYStart, translationYEnd),
            underLayout?.translationYAnimator(underTranslationYStart, underTranslationYEnd),
            bottomBar?.translationYAnimator(bottomTranslationYStart, bottomTranslationYEnd),
            underLayout?.alphaAnimator(alphaStart, alphaEnd),
            borderView?.alphaAnimator(borderAlphaStart, borderAlphaEnd),
            shadowView?.alphaAnimator(shadowAlphaStart, shadowAlphaEnd))
        .setDuration(duration)
        .withInterpolator(DecelerateInterpolator())
        .addAnimatorListener(onEnd = {
          resetDragState()
          progress = 0f
          isMini = false
          progressListener?.invoke(orientation)
        })
        .start()
  }

  /**
   * Hides every player view and puts the bottom bar fully on screen at its resting Y, then leaves
   * the controller at progress 1 with isMini false before calling shownListener.
   */
  fun reset() {
    bottomBar?.let {
      // The parent's vertical extent depends on orientation, so the bottom bar's top sits
      // bottomBarHeight plus offsetY above that edge.
      it.y = (if (orientation.isOne()) portraitParentHeight else portraitParentWidth) - bottomBarHeight.toFloat() -
          offsetY
    }
    playerLayout.hide()
    underLayout?.hide()
    borderView?.hide()
    shadowView?.hide()
    resetDragState()
    progress = 1f
    isMini = false
    shownListener?.invoke()
  }

  private fun animateSwipeDismiss() {
    // The mini player slides off on the side the finger moved toward; with a 1080 parent and a
    // 469.6 mini width, it travels 610.4 to either side.
    val translationXEnd = portraitParentWidth - miniPlayerWidth
    animateSwipeDismissMini(
      if (dragDeltaX > 0) translationXEnd else -translationXEnd,
      0f
    ) { reset() }
  }

  private fun cancelSwipeDismiss() {
    animateSwipeDismissMini(0f, 1f)
  }

  /**
   * Animates the player's horizontal position and alpha, and the border's alpha, to the given end
   * values; the dismiss path passes reset as onEnd, so the player is hidden only after it has
   * faded out.
   */
  private fun animateSwipeDismissMini(translationXEnd: Float, alphaEnd: Float, onEnd: (() -> Unit)? = null) {
    val translationXStart = playerLayout.x
    val alphaStart = playerLayout.alpha
    val borderAlphaStart = borderView?.alpha ?: 0f
    AnimatorSet().playTogetherNonNull(
        playerLayout.translationXAnimator(translationXStart, translationXEnd),
        playerLayout.alphaAnimator(alphaStart, alphaEnd),
        borderView?.alphaAnimator(borderAlphaStart, alphaEnd))
        .setDuration(swipeDismissDuration)
        .withInterpolator(DecelerateInterpolator())
        .addAnimatorListener(onEnd = {
          resetDragState()
          onEnd?.invoke()
        })
        .start()
  }

  /**
   * Shortens the settle animation by the fraction already dragged: with a duration of 300,
   * dragDeltaY 400 and slideDistance 800 it gives 150; when the drag passes slideDistance, max
   * clamps it to 0.
   */
  private fun computeSettleDuration() =
      max(0f, swipeVerticalDuration - swipeVerticalDuration * abs(dragDeltaY / slideDistance)).toLong()

  private fun resetDragState() {
    touchStartX = 0f
    touchStartY = 0f
    dragDeltaX = 0f
    dragDeltaY = 0f
  }

  /**
   * Recomputes all geometry that depends on orientation and instantly snaps the player to a
   * consistent layout; an orientation other than portrait or landscape throws
   * IllegalStateException.
   */
  fun changeOrientation(orientation: Int, originX: Int = 0, offsetX: Int = 0, offsetY: Int = 0) {
    this.orientation = orientation
    this.originX = originX
    this.layoutLeft = originX
    this.offsetY = offsetY

    when (orientation) {
      Configuration.ORIENTATION_PORTRAIT -> {
        swipeEnabled = true
        // For example, with 1920 height, 606.7 player height, a threshold of 100 and no bar or
        // offset, the drag range is 1213.3.
        slideDistance = portraitParentHeight -
            normalPlayerHeight -
            swipeVerticalThreshold - bottomBarHeight -
            offsetY
        normalSlideDistance = portraitParentHeight -
            miniPlayerHeight -
            statusBarOffset - bottomBarHeight -
            offsetY

        miniScale = miniPlayerWidth / portraitParentWidth

        // The pivot is measured in the player's own coordinates, so the layout's left edge
        // (originX + offsetX) is subtracted from the right-hand target.
        pivotX = (portraitParentWidth - miniPlayerMargin - (originX + offsetX)).toFloat()
        playerLayout.pivotX = pivotX
        pivotY = -miniPlayerMargin.toFloat()
        playerLayout.pivotY = pivotY

        // A drag in progress is abandoned by snapping to normal with a zero duration, while a mini
        // player is rebuilt instantly at the new mini geometry.
        if (state != DragState.NONE) {
          toNormal(0f, 0)
        } else if (isMini) {
          toMini(0f, 0)
        }

        if (playerLayout.isVisible()) {
          underLayout?.show()
        }
      }
      Configuration.ORIENTATION_LANDSCAPE -> {
        swipeEnabled = false
        // In landscape the short side is the vertical extent, so portraitParentWidth stands in for
        // height and half of it sets the drag range.
        slideDistance = portraitParentWidth / 2f
        normalSlideDistance = portraitParentWidth -
            miniPlayerHeight -
            statusBarOffset -
            bottomBarHeight -
            offsetY

        miniScale = miniPlayerWidth / portraitParentHeight
        pivotX = (portraitParentHeight - miniPlayerMargin - (originX + offsetX)).toFloat()
        playerLayout.pivotX = pivotX
        pivotY = -miniPlayerMargin.toFloat()
        playerLayout.pivotY = pivotY

        if (state != DragState.NONE) {
          toNormal(0f, 0)
        } else if (isMini) {
          toMini(0f, 0)
        }

        underLayout?.hide()
      }
      else -> throw IllegalStateException("Unknown orientation.")
    }
  }

  /**
   * Every event is handled here, including those that the gesture detector also sees; the drag
   * state is decided on ACTION_MOVE and acted on at ACTION_UP.
   */
  open fun onTouchEvent(event: MotionEvent) {
    val rawX = event.rawX
    val rawY = event.rawY
    // Once a drag state is set, the detector stops receiving events, so taps or double taps cannot
    // fire in the middle of a drag.
    if (state == DragState.NONE) {
      gestureDetector.onTouchEvent(event)
    }
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        touchStartX = rawX
        touchStartY = rawY
        dragDeltaX = 0f
        dragDeltaY = 0f

        activePointerId = event.getPointerId(event.actionIndex)

        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain()
        } else {
          velocityTracker?.clear()
        }
      }
      MotionEvent.ACTION_MOVE -> {
        // Move events are ignored entirely while swiping is disabled, leaving the state at NONE so
        // that the release counts as a tap.
        if (!swipeEnabled) return

        dragDeltaX = rawX - touchStartX
        dragDeltaY = rawY - touchStartY

        // A mostly horizontal move on the mini player past swipeDismissThreshold starts a dismiss;
        // the check below then keeps the state at SWIPE_DISMISS until the gesture ends.
        if (isMini && abs(dragDeltaX) > swipeDismissThreshold &&
            abs(dragDeltaY) < swipeVerticalThreshold) {
          state = DragState.SWIPE_DISMISS
        }

        // In every other case the state is worked out again on each move, so reversing direction
        // past the threshold switches to UNREGISTERED and stops the live updates.
        if (state != DragState.SWIPE_DISMISS) {
          if (abs(dragDeltaY) > swipeVerticalThreshold) {
            state = if (isMini) {
              if (dragDeltaY < 0) DragState.MINI_TO_NORMAL else DragState.UNREGISTERED
            } else {
              if (dragDeltaY > 0) DragState.NORMAL_TO_MINI else DragState.UNREGISTERED
            }
          } else if (abs(dragDeltaX) > swipeDismissThreshold) {
            state = DragState.UNREGISTERED
          }
        }

        when (state) {
          DragState.SWIPE_DISMISS -> {
            velocityTracker?.apply {
              addMovement(event)
              computeCurrentVelocity(velocityPixelsPerMillisecond)
            }
            // Movement counts only past the threshold, so the player does not jump: dragDeltaX 250
            // with a threshold of 100 puts x at 150, and alpha becomes max(0.3, 1 - 150/234.8),
            // about 0.36.
            val newX = dragDeltaX + (if (dragDeltaX > 0) -swipeDismissThreshold else swipeDismissThreshold)
            playerLayout.x = newX
            playerLayout.alpha = max(swipeDismissMinAlpha,
                1f - abs(newX / swipeDismissDistance))
            borderView?.alpha = 1f - abs(newX / swipeDismissDistance)
          }
          DragState.NORMAL_TO_MINI, DragState.MINI_TO_NORMAL -> {
            // Velocity is sampled only while dragging vertically or swipe dismissing.
            velocityTracker?.apply {
              addMovement(event)
              computeCurrentVelocity(velocityPixelsPerMillisecond)
            }

            // Progress starts from the current end and adds the movement beyond the threshold:
            // normal with dragDeltaY 300, a threshold of 100 and slideDistance 800 gives 0.25, and
            // mini with dragDeltaY -500 gives 0.5.
            val initialProgress = if (isMini) 1f else 0f
            val newProgress = if (isMini) {
              initialProgress + (dragDeltaY + swipeVerticalThreshold) / slideDistance
            } else {
              initialProgress + (dragDeltaY - swipeVerticalThreshold) / slideDistance
            }
            progress = min(1f,
                max(0f, newProgress))

            // The scale moves linearly from 1 down to miniScale; with progress 0.25 and miniScale
            // 0.435, the scale is about 0.859.
            val newScale = 1 - progress * (1 - miniScale)
            playerLayout.scaleX = newScale
            playerLayout.scaleY = newScale

            val newYPosition = max(0f, normalSlideDistance * progress)
            playerLayout.y = statusBarOffset + newYPosition

            // Only a normal-to-mini drag reports, passing true once the player has moved more than
            // seekBarVisibilityThreshold below its normal position.
            if (state == DragState.NORMAL_TO_MINI)
              stateChangeListener?.invoke(orientation, newYPosition > seekBarVisibilityThreshold)
            underLayout?.y = newYPosition + normalPlayerHeight + statusBarOffset

            if (orientation.isOne()) {
              underLayout?.alpha = 1f - progress
              bottomBar?.y = portraitParentHeight - bottomBarHeight * progress - offsetY
            } else {
              bottomBar?.y = portraitParentWidth - bottomBarHeight * progress - offsetY
            }

            shadowView?.alpha = 1f - progress
            borderView?.alpha = progress
          }
          else -> Unit
        }
      }
      MotionEvent.ACTION_UP -> {
        // A gesture that never became a drag counts as a tap on whichever player form is showing.
        if (state == DragState.NONE) state = if (isMini) DragState.TAP_MINI_PLAYER else DragState.TAP_NORMAL_PLAYER
        when (state) {
          DragState.SWIPE_DISMISS -> {
            val velocityX = velocityTracker?.let {
              VelocityTrackerCompat.getXVelocity(it, activePointerId)
            } ?: 0f
            if (abs(dragDeltaX) > swipeDismissDistance ||
                abs(velocityX) > swipeDismissVelocityThreshold) {
              animateSwipeDismiss()
            } else {
              cancelSwipeDismiss()
            }
          }
          DragState.NORMAL_TO_MINI, DragState.MINI_TO_NORMAL -> {
            val velocityY = velocityTracker?.let {
              VelocityTrackerCompat.getYVelocity(it, activePointerId)
            } ?: 0f
            // A fast enough fling in the drag direction decides at once; otherwise the player
            // settles to whichever end is nearer, so progress above 0.5 goes mini.
            when {
              isMini && dragDeltaY == 0f -> toNormal()
              !isMini && dragDeltaY > 0 && abs(velocityY) > swipeVerticalVelocityThresholdToMini -> toMini()
              isMini && dragDeltaY < 0 && abs(velocityY) > swipeVerticalVelocityThresholdToNormal -> toNormal()
              progress > 0.5f -> toMini()
              else -> toNormal()
            }
          }
          DragState.TAP_MINI_PLAYER -> {
            // A tap on the mini player always expands it over the full swipeVerticalDuration,
            // starting from the fully mini offset.
            toNormal(1f, swipeVerticalDuration)
          }
          else -> Unit
        }

        // The tracker and drag state are cleared on every release, so the next ACTION_DOWN starts
        // clean.
        velocityTracker?.recycle()
        velocityTracker = null
        resetDragState()
        state = DragState.NONE
      }
      // Cancel drops the gesture without settling, so the views keep whatever transforms the last
      // move left.
      MotionEvent.ACTION_CANCEL -> {
        velocityTracker?.recycle()
        velocityTracker = null
        state = DragState.NONE
      }
    }
  }

  /**
   * Both branches subtract computeSettleDuration from the full duration; with no drag in progress
   * dragDeltaY is 0, which comes to 0, so the change is applied at once.
   */
  open fun onControlModeChanged(playerStatus: ControlMode) {
    if (playerStatus.isMinimizedControlMode()) {
      toNormal(duration = swipeVerticalDuration - computeSettleDuration())
    } else if (playerStatus.isExpandedControlMode()) {
      // A player that has been moved sideways is returned to x 0 with full alpha instead of being
      // minimized.
      if (playerLayout.x == 0f)
        toMini(duration = swipeVerticalDuration - computeSettleDuration())
      else
        cancelSwipeDismiss()
    }
  }

  /**
   * The controller stays in NONE between gestures; MOVE events pick among the drag states,
   * ACTION_UP picks a TAP_ state when nothing else was chosen, and UNREGISTERED marks a gesture
   * that is then ignored.
   */
  enum class DragState {
    MINI_TO_NORMAL,
    NORMAL_TO_MINI,
    SWIPE_DISMISS,
    TAP_MINI_PLAYER,
    TAP_NORMAL_PLAYER,
    UNREGISTERED,
    NONE
  }

  /**
   * Collects the configuration, with defaults for every value except the views, the parent size
   * and miniPlayerMargin, and derives the player sizes in build.
   */
  data class With(
      private val playerLayout: ViewGroup,
      private val underLayout: ViewGroup? = null,
      private val shadowView: View? = null,
      private val borderView: View? = null,
      private val bottomBar: View? = null,
      private val parentWidth: Int,
      private val parentHeight: Int,
      private val statusBarOffset: Int = 0,
      private val bottomBarHeight: Int = 0,
      private val playerAspectRatio: Float = 1.78f,
      private val miniPlayerFactor: Float = 2.3f,
      private val miniPlayerMargin: Int,
      private val velocityPixelsPerMillisecond: Int = 1000,
      private val swipeVerticalThreshold: Int = 100,
      private val swipeVerticalVelocityThresholdToMini: Int = 500,
      private val swipeVerticalVelocityThresholdToNormal: Int = 300,
      private val swipeVerticalDuration: Long = 300L,
      private val swipeDismissDistance: Float? = null,
      private val swipeDismissThreshold: Int = 100,
      private val swipeDismissMinAlpha: Float = 0.3f,
      private val swipeDismissDuration: Long = 150L,
      private val swipeDismissVelocityThreshold: Int = 1000,
      private val seekBarVisibilityThreshold: Float = 5f
  ) {
    fun build(
      orientation: Int,
      originX: Int = 0,
      overrideOriginX: Int = 0,
      layoutOffsetX: Int = 0
    ): PlayerSwipeController {
      // Width and height are swapped as needed so the results do not depend on the orientation of
      // the passed size: 1920 by 1080 is handled exactly like 1080 by 1920.
      val parentHeight = max(parentWidth, parentHeight)
      val parentWidth = min(this.parentWidth, this.parentHeight)
      // With a parent width of 1080 and the defaults, the normal height is about 606.7, the mini
      // width about 469.6, the mini height about 263.8, and the default dismiss distance half the
      // mini width, about 234.8.
      val normalPlayerHeight: Float = parentWidth / playerAspectRatio
      val miniPlayerWidth: Float = parentWidth / miniPlayerFactor
      val miniPlayerHeight: Float = miniPlayerWidth / playerAspectRatio
      val swipeDismissDistance = this.swipeDismissDistance ?: miniPlayerWidth / 2
      return PlayerSwipeController(
          playerLayout, underLayout, shadowView, borderView, bottomBar, parentWidth,
          parentHeight, statusBarOffset, bottomBarHeight, normalPlayerHeight,
          miniPlayerWidth, miniPlayerHeight, miniPlayerMargin, velocityPixelsPerMillisecond,
          swipeVerticalThreshold, swipeVerticalVelocityThresholdToNormal,
          swipeVerticalVelocityThresholdToMini, swipeVerticalDuration,
          swipeDismissDistance, swipeDismissThreshold, swipeDismissDuration,
          swipeDismissMinAlpha, swipeDismissVelocityThreshold, seekBarVisibilityThreshold)
          .apply {
            // layoutOffsetX goes in as offsetX, and offsetY keeps its default of 0.
            changeOrientation(orientation, originX + overrideOriginX, layoutOffsetX)
            borderView?.alpha = 0f
            // The under layout starts just below the longer side, so it is off screen until a drag
            // or animation moves it.
            underLayout?.y = parentHeight.toFloat()
            playerLayout.setOnTouchListener { _, event ->
              onTouchEvent(event)
              true
            }
            // While the player is not mini, the shadow consumes touches; once it is mini, touches
            // pass through to the views behind it.
            shadowView?.setOnTouchListener { _, _ -> !isMini }
          }
    }
  }
}
