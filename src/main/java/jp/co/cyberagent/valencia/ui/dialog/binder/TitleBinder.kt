/*
 * Binds a settings header row that only shows a title string. The caller passes in the view type
 * rather than it being fixed.
 */
package jp.co.cyberagent.valencia.ui.dialog.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import jp.rx.lifecycle.LifecyclePresenter
import jp.co.cyberagent.valencia.R
import kotterknife.bindView
class TitleBinder(
  context: Context,
  viewType: SettingItemType,
  private val title: String
) : LifecyclePresenter<SettingItemType>(context, viewType) {
  override fun layoutResId(): Int = R.layout.player_setting_title_binder

  override fun onCreateViewHolder(view: View): ViewHolder = ViewHolder(view)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast relies on the holder coming from this binder's onCreateViewHolder, which always
    // returns this ViewHolder.
    val textView = (holder as ViewHolder).title

    textView.text = title
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView by bindView(R.id.title)
  }
}
