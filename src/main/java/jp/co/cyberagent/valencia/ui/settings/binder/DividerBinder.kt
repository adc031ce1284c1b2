package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
class DividerBinder(context: Context) : b_2<SettingsItemType>(context, SettingsItemType.DIVIDER) {

    override fun a() = R.layout.settings_divider_binder

    override fun a(view: View): RecyclerView.ViewHolder = DividerViewHolder(view)

    /**
     * Nothing to bind because the divider layout has no data, and any holder, even null, is
     * accepted.
     */
    override fun a(viewHolder: RecyclerView.ViewHolder?, position: Int) {
    }

    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
