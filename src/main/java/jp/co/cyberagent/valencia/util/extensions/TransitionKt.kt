/*
 * Lets callers attach a Transition.TransitionListener by passing only the lambdas they need. Each
 * override forwards to its lambda, or does nothing when that lambda is null. The expression body
 * returns addListener's result.
 */
package jp.co.cyberagent.valencia.util.extensions

import android.annotation.TargetApi
import android.os.Build
import android.transition.Transition

/**
 * This annotation only silences lint; it does not check the device's API level at runtime.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
fun Transition.addListeners(
    onStart: ((Transition) -> Unit)? = null,
    onResume: ((Transition) -> Unit)? = null,
    onPause: ((Transition) -> Unit)? = null,
    onEnd: ((Transition) -> Unit)? = null,
    onCancel: ((Transition) -> Unit)? = null
) = addListener(object : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {
        onStart?.invoke(transition)
    }

    override fun onTransitionResume(transition: Transition) {
        onResume?.invoke(transition)
    }

    override fun onTransitionPause(transition: Transition) {
        onPause?.invoke(transition)
    }

    override fun onTransitionEnd(transition: Transition) {
        onEnd?.invoke(transition)
    }

    override fun onTransitionCancel(transition: Transition) {
        onCancel?.invoke(transition)
    }
})
