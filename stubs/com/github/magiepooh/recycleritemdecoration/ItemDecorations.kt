// Stand-in for com.github.magiepooh:recycler-itemdecoration (ItemDecorations, not served): entry point of the per-view-type divider builder.
package com.github.magiepooh.recycleritemdecoration

import android.content.Context

object ItemDecorations {

    @JvmStatic
    fun vertical(context: Context): VerticalItemDecoration.Builder = VerticalItemDecoration.Builder(context)
}
