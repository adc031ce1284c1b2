/*
 * Supplies the divider row placed between settings sections, registered under SECTION_DIVIDER with
 * its own layout, separate from the plain DIVIDER row.
 */
package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
class SectionDividerBinder(context: Context) : RecyclerBinder<SettingsItemType>(context, SettingsItemType.SECTION_DIVIDER) {

    override fun layoutResId() = R.layout.settings_section_divider_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = SectionDividerViewHolder(view)

    /**
     * Nothing to bind, since the row carries no data and its holder looks up no views.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
    }

    class SectionDividerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
