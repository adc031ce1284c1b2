/*
 * Builds a three-row RecyclerView with a fixed size, runs RecyclerChildAnimator's entry animation
 * on it, and advances the main looper by one second. It then checks that the list and each row are
 * visible at full alpha.
 */
package jp.co.cyberagent.valencia.ui.util

import android.app.Application
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The list's entry animation hides its rows first and shows each again as its own animation starts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecyclerChildAnimatorTest {

    @Test
    fun everyRowIsShownAgainAfterTheEntryAnimation() {
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // Three rows of plain text; binding does nothing because only visibility and alpha
                // are checked.
                override fun getItemCount() = 3
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(TextView(parent.context).apply { text = "row" }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            }
            // The list must be measured and laid out so its three child views exist before the
            // animation; otherwise childCount would be 0 and the loop would check nothing.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        // Runs with the NORMAL duration; the one-second wait below must cover it and each row's
        // start.
        val animator = RecyclerChildAnimator(list, RecyclerChildAnimator.AnimationDuration.NORMAL)
        // Called before animateChildren, the order the test drives the animator in.
        animator.unlockChildren()
        animator.animateChildren()
        // Advances Robolectric's main-looper clock by one second so the posted animation steps all
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(View.VISIBLE, list.visibility)
        // Guards the loop: it fails if layout produced no rows.
        assertEquals(3, list.childCount)
        (0 until list.childCount).map { list.getChildAt(it) }.forEach {
            assertEquals(View.VISIBLE, it.visibility)
            // Full opacity, so no row is left partly faded after its animation.
            assertEquals(1f, it.alpha)
        }
    }
}
