package jp.co.cyberagent.valencia.ui.event.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import binding.bindView
import javax.inject.Inject
import jp.rx.lifecycle.b_2
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks

class CautionBinder(
        context: Context,
        injector: dagger.MembersInjector<CautionBinder>,
        private val caution: String
) : b_2<EventViewType>(context, EventViewType.CAUTION) {
    @Inject lateinit var deepLinkAction: AppDeepLinkerImpl

    /**
     * Injection runs in init so deepLinkAction is set before any bind; a lateinit read before that
     * throws.
     */
    init {
        injector.injectMembers(this)
    }

    override fun a(v: View): CautionViewHolder =
            CautionViewHolder(v)

    override fun a(): Int {
        return R.layout.event_caution_binder
    }

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        // Throws ClassCastException if handed a holder made by another binder.
        holder as CautionViewHolder
        holder.apply {
            description.setTextWithAutoLinks(caution)
            // Taps on auto-linked URLs go to the app deep link handler instead of the default link
            // action.
            description.setLinkTouchHandler { url -> deepLinkAction.appDeepLink(g(), url) }
        }
    }

    class CautionViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val description: TextView by bindView(R.id.cautionText)
    }
}
