/*
 * Renders a list of tags as capsule text views that wrap inside a FlexboxLayout. All tag views are
 * built once in onCreateViewHolder from the constructor's list, and binding does nothing, so a
 * row's contents are fixed when its holder is created.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import kotterknife.bindView

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Tag

internal class TagBinder(
  context: Context,
  private val tags: List<Tag>,
  val onClickFunc: ((tag: Tag, view: View) -> Unit)?
) : jp.satorufujiwara.binder.recycler.RecyclerBinder<RecommendViewType>(context, RecommendViewType.TAG) {

  // layout resource of this item
  override fun layoutResId(): Int = R.layout.tags_binder

  override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
    val tagViewHolder = TagViewHolder(view)
    // Clears any existing children before adding one view per tag; an empty list leaves the box
    // empty.
    tagViewHolder.flexBoxTagLayout.removeAllViews()
    tags.forEach {
      val textView: TextView = LayoutInflater
          .from(context)
          .inflate(R.layout.tag_text_view_capsule, tagViewHolder.flexBoxTagLayout, false) as TextView

      textView.text = textView.context.getString(R.string.tag_text, it.name)
      // The tag name serves as the transition name, so two tags with the same name share one.
      ViewCompat.setTransitionName(textView, it.name)
      // A null onClickFunc still installs the listener, but taps then do nothing.
      textView.setOnClickListener { _ ->
        onClickFunc?.invoke(it, textView)
      }
      tagViewHolder.flexBoxTagLayout.addView(textView)
    }
    return tagViewHolder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) = Unit

  class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val flexBoxTagLayout: FlexboxLayout by bindView(R.id.flexBoxTagLayout)
  }
}
