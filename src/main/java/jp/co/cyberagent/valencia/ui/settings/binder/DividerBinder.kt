/*
 * Supplies a plain divider row for the settings list, registered under the DIVIDER view type and
 * inflating a fixed layout.
 */
package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
class DividerBinder(context: Context) : RecyclerBinder<SettingsItemType>(context, SettingsItemType.DIVIDER) {

    override fun layoutResId() = R.layout.settings_divider_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = DividerViewHolder(view)

    /**
     * Left empty because the layout is static and the holder binds no views, so a recycled row
     * needs no reset.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
    }

    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
