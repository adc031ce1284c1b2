/*
 * Puts a horizontal gap before every item except the first by setting a left offset taken from a
 * dimension resource.
 */
package jp.co.cyberagent.valencia.util.view

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpaceItemDecoration(private val context: Context,
                          private val spaceRes: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Position 0 and NO_POSITION (-1) both fail this test, so neither gets a gap. The
        // dimension is resolved again on every call.
        if (parent.getChildAdapterPosition(view) > 0) { // skip first item
            outRect.left = context.resources.getDimensionPixelSize(spaceRes)
        }
    }
}
