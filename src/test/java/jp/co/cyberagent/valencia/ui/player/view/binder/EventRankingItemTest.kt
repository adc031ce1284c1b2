/*
 * Builds EventRankingItem rows for a climb and for a fall, inflates the item's layout against a
 * detached FrameLayout and binds it through the item's own create and bind calls. The assertions
 * read the arrow's rotation, the rank text, the next-rank text and its visibility, and the rank
 * view's RelativeLayout rules.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.ui.player.view.TopicActionType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * A ranking change in the comment list: the arrow tells a climb from a fall, and the gap to the next
 * rank shows only while there is one.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = android.app.Application::class)
class EventRankingItemTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Only rank and nextRankPoint vary; the channel fields and the total of 1200 stay fixed and
     * are never checked.
     */
    private fun ranking(rank: Int, nextRankPoint: Int) = EventRanking(
            channelId = "ch-1", channelTitle = "Channel", channelImageUrl = "", channelPermalink = "ch-1",
            rank = rank, totalPoint = 1200, nextRankPoint = nextRankPoint)

    /** Binds the row the way the comment list's adapter does and returns its view. */
    private fun bind(ranking: EventRanking, arrowUp: Boolean): View {
        val item = EventRankingItem(context, TopicActionType.EVENT_RANKING_ACTION, ranking, arrowUp)
        // A parent is passed with attachToRoot false, so the root gets layout params without being
        // added to any view.
        val view = LayoutInflater.from(context).inflate(item.layoutResId(), FrameLayout(context), false)
        item.onBindViewHolder(item.onCreateViewHolder(view), 0)
        return view
    }

    @Test
    fun aClimbPointsTheArrowUpAndShowsTheGapToTheNextRank() {
        val view = bind(ranking(rank = 3, nextRankPoint = 1500), arrowUp = true)

        // A climb leaves the arrow at rotation 0; a fall turns the same view by 180 degrees.
        assertEquals(0f, view.findViewById<View>(R.id.thickArrow)!!.rotation, 0f)
        assertEquals("Rank 3", view.findViewById<TextView>(R.id.rank)!!.text.toString())
        val next = view.findViewById<TextView>(R.id.nextRankPoint)!!
        assertEquals(View.VISIBLE, next.visibility)
        // 1500 is shown with a grouping separator, as 1,500.
        assertEquals("1,500 points to the next rank", next.text.toString())
        val rules = (view.findViewById<View>(R.id.rank)!!.layoutParams as RelativeLayout.LayoutParams).rules
        // While the next-rank line is visible the rank is not vertically centred; a value of 0
        // means the CENTER_VERTICAL rule is unset.
        assertEquals(0, rules[RelativeLayout.CENTER_VERTICAL])
    }

    @Test
    fun aFallAtTheTopPointsTheArrowDownAndCentresTheRankAlone() {
        // With rank 1 and nextRankPoint 0 the gap line is hidden and the rank takes
        // CENTER_VERTICAL.
        val view = bind(ranking(rank = 1, nextRankPoint = 0), arrowUp = false)

        assertEquals(180f, view.findViewById<View>(R.id.thickArrow)!!.rotation, 0f)
        assertEquals(View.GONE, view.findViewById<View>(R.id.nextRankPoint)!!.visibility)
        val rules = (view.findViewById<View>(R.id.rank)!!.layoutParams as RelativeLayout.LayoutParams).rules
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_VERTICAL])
    }
}
