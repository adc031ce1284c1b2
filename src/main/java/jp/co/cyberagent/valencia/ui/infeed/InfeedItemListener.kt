/*
 * Callback contract for a refresh request and for a change at an item position.
 */
package jp.co.cyberagent.valencia.ui.infeed

interface InfeedItemListener {
    fun onRefresh()
    fun onItemChanged(position: Int)
}
