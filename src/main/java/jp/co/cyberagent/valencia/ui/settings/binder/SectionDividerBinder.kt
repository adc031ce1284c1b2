package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
class SectionDividerBinder(context: Context) : b_2<SettingsItemType>(context, SettingsItemType.SECTION_DIVIDER) {

    override fun a() = R.layout.settings_section_divider_binder

    override fun a(view: View): RecyclerView.ViewHolder = SectionDividerViewHolder(view)

    /**
     * Nothing to bind because the section divider layout has no data, and a null holder is
     * accepted.
     */
    override fun a(viewHolder: RecyclerView.ViewHolder?, position: Int) {
    }

    class SectionDividerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
