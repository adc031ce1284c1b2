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

class EntryConditionBinder(
        context: Context,
        injector: dagger.MembersInjector<EntryConditionBinder>,
        private val entryCondition: String
) : b_2<EventViewType>(context, EventViewType.ENTRY_CONDITION) {
    @Inject lateinit var deepLinkAction: AppDeepLinkerImpl

    init {
        // Injection must come before any bind, since deepLinkAction is lateinit.
        injector.injectMembers(this)
    }

    override fun a(v: View): EntryConditionViewHolder =
            EntryConditionViewHolder(v)

    override fun a(): Int {
        return R.layout.event_entry_condition_binder
    }

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        holder as EntryConditionViewHolder
        holder.apply {
            // The condition text is shown with its URLs made tappable.
            description.setTextWithAutoLinks(entryCondition)
            // Link taps go to the app deep link handler instead of the default link action.
            description.setLinkTouchHandler { url -> deepLinkAction.appDeepLink(g(), url) }
        }
    }

    class EntryConditionViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val description: TextView by bindView(R.id.entryConditionText)
    }
}
