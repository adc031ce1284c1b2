/*
 * Binds a blank divider row whose height comes from a dimension resource. The height is read once
 * and then reused on every bind.
 */
package jp.co.cyberagent.valencia.ui.dialog.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
class DividerBinder<V : ViewType>(
  context: Context,
  viewType: V,
  val binderHeightResId: Int
) : RecyclerBinder<V>(context, viewType) {

  /**
   * Lazy, so the resource is looked up on first bind rather than at construction.
   * getDimensionPixelSize returns whole pixels.
   */
  private val heightLazy = lazy { context.resources.getDimensionPixelSize(binderHeightResId) }

  override fun layoutResId() = R.layout.player_setting_divider_binder

  override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
    return ViewHolder(view)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    with(holder as ViewHolder) {
      // Fresh params on every bind set the width to match the parent and the height to the cached
      // size, replacing whatever params the view had.
      holder.itemView.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        resolveBinderHeight()
      )
    }
  }

  class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

  private fun resolveBinderHeight(): Int = heightLazy.value
}
