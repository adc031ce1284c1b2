/*
 * Carries the RecyclerView whose scroll reached the paging threshold.
 */
package jp.co.cyberagent.valencia.util.e

import android.support.v7.widget.RecyclerView

data class RecyclerViewPagingEvent(val recyclerView: RecyclerView)
