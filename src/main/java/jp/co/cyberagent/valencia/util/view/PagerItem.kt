/*
 * Pairs a pager page's view with an optional integer title.
 */
package jp.co.cyberagent.valencia.util.view

import android.view.View

data class PagerItem(val title: Int?, val view: View)
