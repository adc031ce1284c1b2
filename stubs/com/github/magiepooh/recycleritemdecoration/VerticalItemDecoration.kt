// Stand-in for com.github.magiepooh:recycler-itemdecoration (VerticalItemDecoration, not served): draws a drawable below each item of a registered view type in a vertical list.
package com.github.magiepooh.recycleritemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

class VerticalItemDecoration private constructor(private val dividers: Map<Int, Drawable>) : RecyclerView.ItemDecoration() {

    private fun dividerOf(view: View, parent: RecyclerView): Drawable? {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return null
        if (position == RecyclerView.NO_POSITION || position >= adapter.itemCount) return null
        return dividers[adapter.getItemViewType(position)]
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, dividerOf(view, parent)?.intrinsicHeight?.coerceAtLeast(0) ?: 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val divider = dividerOf(child, parent) ?: continue
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight.coerceAtLeast(0))
            divider.draw(c)
        }
    }

    class Builder(private val context: Context) {
        private val dividers = HashMap<Int, Drawable>()

        fun type(viewType: Int, drawableRes: Int): Builder {
            ContextCompat.getDrawable(context, drawableRes)?.let { dividers[viewType] = it }
            return this
        }

        fun create(): VerticalItemDecoration = VerticalItemDecoration(dividers)
    }
}
