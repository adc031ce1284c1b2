/*
 * Shows one Category as a list row and routes taps on it to a callback. When a row is bound, its
 * title is tagged with the category id as a transition name and the thumbnail loads through Glide
 * at the category-width dimension and a height of 50. The thumbnail is center-cropped with rounded
 * corners, the title shows the Japanese name, and a throttled click calls onClickFunc with the
 * title view. The ViewHolder looks up its two views lazily by id.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.util.extensions.loadImageUrl
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener

class CategoryBinder<V : ViewType>(
  context: Context,
  viewType: V,
  private val category: Category,
  val onClickFunc: (TextView) -> Unit) : RecyclerBinder<V>(context, viewType) {

  override fun layoutResId() = R.layout.home_category_binder

  override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder  = ViewHolder(view)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    val h = holder as ViewHolder
    // Each category id gives its row's title a distinct transition name, so a shared-element
    // transition can match it.
    ViewCompat.setTransitionName(h.title, category.id)

    val context = this.context
    val width = context.resources.getDimension(R.dimen.img_discover_category_width).toInt()
    val radius = context.resources.getDimensionPixelSize(R.dimen.discover_category_radius)

    GlideApp.with(context)
        .loadImageUrl(category.thumbnailUrl, height = 50, width = width)
        .transforms(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius))
        .into(h.thumbnail)

    h.title.text = category.nameJa

    // The title TextView is passed rather than the category, so the callback gets the view that
    // carries the transition name.
    holder.itemView.setThrottledClickListener { onClickFunc(h.title) }
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val thumbnail: ImageView by bindView(R.id.thumbnail)
    val title: TextView by bindView(R.id.categoryTitle)
  }

}
