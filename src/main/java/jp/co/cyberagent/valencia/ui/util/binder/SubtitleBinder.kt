/*
 * Binds a subtitle row: a title from a string resource, an optional read-more label wired to a
 * callback, and an optional description. The title's text also becomes its transition name. The
 * suffix and extra are built only from constructor arguments, so they stay the same across binds.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerBinder
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

class SubtitleBinder<V : ViewType> constructor(
    context: Context,
    viewType: V,
    @StringRes private val titleResId: Int,
    private val showReadMore: Boolean = false,
    @StringRes private val descriptionResId: Int? = null,
    private val onReadMoreClick: ((TextView) -> Unit)? = null
) : DiffRecyclerBinder<V>(context, viewType) {

    override fun layoutResId(): Int {
        return R.layout.subtitle_binder
    }

    override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder {
        return SubtitleViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SubtitleViewHolder
        holder.title.setText(titleResId)
        ViewCompat.setTransitionName(holder.title, holder.title.text.toString())
        if (showReadMore) {
            holder.readMore.show()
            holder.readMore.setThrottledClickListener {
                // The callback receives the title view, whose transition name was set just above.
                onReadMoreClick?.invoke(holder.title)
            }
        } else {
            holder.readMore.hide()
        }
        // A null description id hides the description. The smart cast to Int works because
        // descriptionResId is a private val.
        if (descriptionResId != null) {
            holder.description.setText(descriptionResId)
            holder.description.show()
        } else {
            holder.description.hide()
        }
    }

    override fun getSuffix(): Any? {
        // Binders with the same title resource give equal suffixes, whatever their other
        // arguments.
        return titleResId
    }

    override fun getExtra(): Any? {
        // The extra pairs the title id with showReadMore, so the description id and the callback
        // play no part in it.
        return titleResId to showReadMore
    }

    class SubtitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.title)
        val readMore: TextView by bindView(R.id.readMore)
        val description: TextView by bindView(R.id.description)
    }


}
