package jp.co.cyberagent.valencia.ui.home.binder

import android.content.Context
import android.support.v4.view.u
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import binding.ViewBinder
import jp.a.a.a.b_2
import jp.a.a.d_2
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.util.extensions.loadImageUrl
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener

/**
 * Binds one category row. The callback receives the title view, not the category, so callers must
 * already know which category they passed in.
 */
class CategoryBinder<V : d_2>(
  context: Context,
  viewType: V,
  private val category: Category,
  val onClickFunc: (TextView) -> Unit) : b_2<V>(context, viewType) {

  override fun a() = R.layout.home_category_binder

  override fun a(view: View): RecyclerView.ViewHolder  = ViewHolder(view)

  override fun a(holder: RecyclerView.ViewHolder?, position: Int) {
    // The cast throws if a null holder or another binder's holder is passed.
    val h = holder as ViewHolder
    u.a(h.title, category.id)

    val context = g()
    // getDimension().toInt() truncates, while the radius below rounds; a width of 80.6px becomes
    // 80.
    val width = context.resources.getDimension(R.dimen.img_discover_category_width).toInt()
    val radius = context.resources.getDimensionPixelSize(R.dimen.discover_category_radius)

    // The thumbnail is requested at a fixed height of 50 with a width taken from resources, and
    // the two transforms run in the order listed.
    GlideApp.with(g())
        .loadImageUrl(category.thumbnailUrl, height = 50, width = width)
        .transforms(com.bumptech.glide.load.c.a.h(), com.bumptech.glide.load.c.a.u(radius))
        .into(h.thumbnail)

    h.title.text = category.nameJa

    holder.itemView.setThrottledClickListener { onClickFunc(h.title) }
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val thumbnail: ImageView by ViewBinder.bindView(this, R.id.thumbnail)
    val title: TextView by ViewBinder.bindView(this, R.id.categoryTitle)
  }

}
