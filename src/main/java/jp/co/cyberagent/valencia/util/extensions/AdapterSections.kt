/*
 * Marks every item of one section as changed, using the section's head position and item count as
 * the range.
 */
package jp.co.cyberagent.valencia.util.extensions

import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter

fun <S : Section, V : ViewType> RecyclerBinderAdapter<S, V>.notifySectionChanged(section: S) {
    notifyItemRangeChanged(getSectionHeadPosition(section), getSectionItemCount(section))
}
