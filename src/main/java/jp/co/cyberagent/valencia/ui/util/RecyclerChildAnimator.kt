/*
 * Runs an entrance animation once over a RecyclerView's currently laid-out children. Callers
 * supply animators for chosen child indexes, and the other children get a staggered
 * fade-and-slide. The animated flag stops animateChildren from running again until unlockChildren
 * clears it. lockChildren marks the animation done and shows the list without animating.
 */
package jp.co.cyberagent.valencia.ui.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.DecelerateInterpolator
import jp.co.cyberagent.valencia.util.extensions.*

/**
 * グリッドレイアウトの表示アニメーションを実行するUtil
 *
 * childrenのIndexを指定し、対応したViewに任意のアニメーションを適用できる
 */
class RecyclerChildAnimator(
    private val recyclerView: RecyclerView,
    private val duration: AnimationDuration
) {
    private var animated = false

    // translateYFrom is where the default slide starts on the Y axis. startDelay is multiplied by
    // the child index to stagger the starts, so with NORMAL child 3 starts after 150 ms.
    enum class AnimationDuration(val translateYFrom: Float, val startDelay: Long) {
        FAST(20f, 20),
        NORMAL(50f, 50)
    }

    data class ChildAnimation(val childIndex: Int, val animator: (View) -> Animator)

    fun isAnimated(): Boolean {
        return animated
    }

    fun unlockChildren() {
        animated = false
        recyclerView.makeInvisible()
    }

    fun lockChildren() {
        animated = true
        recyclerView.show()
    }

    /**
     * グリッドレイアウトのchildrenの表示アニメーションを実行する
     *
     * recyclerViewのchildrenのIndexさえ指定すれば任意のアニメーションが実行できる
     * [ChildAnimation]が複数指定された場合は複数個のchildrenに同一のアニメーションをかけることが可能。
     * @param [animations] [ChildAnimation]のリスト
     */
    fun animateChildren(vararg animations: ChildAnimation) {
        if (animated) {
            return
        }
        val layoutManager = recyclerView.layoutManager ?: return
        val childrenRange = 0 until layoutManager.childCount
        // With no children there is nothing to animate, so the list is only shown and the flag
        // stays false, letting a later call animate.
        if (childrenRange.count() == 0) {
            recyclerView.show()
            return
        }

        // Hide views before animation start
        childrenRange.forEach {
            // Children are hidden before the RecyclerView becomes visible so none flash at their
            // final position before animating.
            layoutManager.getChildAt(it)?.makeInvisible()
        }

        recyclerView.show()

        childrenRange.forEach {
            val child = layoutManager.getChildAt(it) ?: return@forEach
            // When several entries share an index, only the first one is used.
            val animation = animations.firstOrNull { childAnimation -> childAnimation.childIndex == it }
            if (animation != null) {
                animation.animator(child).start()
            } else {
                child.alpha = 0f
                AnimatorSet().playTogetherAll(
                    child.alphaAnimator(0f, 1f),
                    child.translationYAnimator(duration.translateYFrom, 0f)
                ).setDuration(100).withInterpolator(DecelerateInterpolator()).addAnimatorListener(onStart = {
                    child.show()
                }).withStartDelay(it.toLong() * duration.startDelay).start()
            }
        }
        animated = true
    }
}
