/*
 * Builds property animators for any object by property name, adds setters that return the same
 * Animator so calls can be chained, and uses them to fade a View in or out. fadeIn and fadeOut
 * keep the animator they start in the View's tag. A new fade therefore cancels the one still
 * running and starts from the current alpha.
 */
package jp.co.cyberagent.valencia.util.extensions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View

/**
 * ObjectAnimator finds the property by name, so the receiver only needs a matching float setter;
 * values are the keyframes, e.g. (0f, 1f).
 */
fun Any.alphaAnimator(vararg values: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(this, "alpha", *values)

/**
 * Same as alphaAnimator, but the alpha setter must take an int.
 */
fun Any.alphaIntAnimator(vararg values: Int): ObjectAnimator =
    ObjectAnimator.ofInt(this, "alpha", *values)

fun Any.translationXAnimator(vararg values: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(this, "translationX", *values)

fun Any.translationYAnimator(vararg values: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(this, "translationY", *values)

fun Any.scaleXAnimator(vararg values: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(this, "scaleX", *values)

fun Any.scaleYAnimator(vararg values: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(this, "scaleY", *values)

/**
 * Each call adds another listener; any callback left out does nothing.
 */
fun Animator.addAnimatorListener(onStart: (Animator) -> Unit = {},
                         onEnd: (Animator) -> Unit = {},
                         onCancel: (Animator) -> Unit = {},
                         onRepeat: (Animator) -> Unit = {}): Animator {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            onEnd.invoke(animation)
        }
        override fun onAnimationStart(animation: Animator) {
            onStart.invoke(animation)
        }
        override fun onAnimationCancel(animation: Animator) {
            onCancel.invoke(animation)
        }
        override fun onAnimationRepeat(animation: Animator) {
            onRepeat.invoke(animation)
        }
    })
    return this
}
fun Animator.withStartDelay(startDelay: Long): Animator {
    this.startDelay = startDelay
    return this
}

fun Animator.withInterpolator(value: TimeInterpolator): Animator {
    this.interpolator = value
    return this
}

fun AnimatorSet.playTogetherAll(vararg items: Animator): AnimatorSet {
    playTogether(*items)
    return this
}

// Handles null values by skipping them
fun AnimatorSet.playTogetherNonNull(vararg items: Animator?): AnimatorSet {
    // filterNotNull yields a List, which goes to the Collection overload of playTogether; e.g. (a,
    // null, b) plays a and b together.
    playTogether(items.filterNotNull())
    return this
}

fun AnimatorSet.playSequentiallyAll(vararg items: Animator): AnimatorSet {
    playSequentially(*items)
    return this
}

fun ValueAnimator.addUpdateCallback(onUpdate: (ValueAnimator) -> Unit): ValueAnimator {
    addUpdateListener { onUpdate.invoke(it) }
    return this
}

fun View.fadeIn(duration: Long = 300) {
    if (isVisible() && alpha == 1f) { return }
    val animator = alphaAnimator(alpha, 1f).setDuration(duration).addAnimatorListener(onStart = { show() })
    (tag as? Animator)?.also { if (it.isRunning) it.cancel() }
    tag = animator
    animator.start()
}

fun View.fadeOut(duration: Long = 300) {
    // Skipped only when the view is already hidden and fully transparent; a visible view at alpha
    // 0 still animates and then becomes invisible.
    if (!isVisible() && alpha == 0f) { return }
    val animator = alphaAnimator(alpha, 0f).setDuration(duration).addAnimatorListener(onEnd = { makeInvisible() })
    (tag as? Animator)?.also { if (it.isRunning) it.cancel() }
    tag = animator
    animator.start()
}
