/*
 * Shows the entry conditions as one row of type ENTRY_CONDITION, turning URLs into links and
 * sending taps on them to the app's deep-link handler. Dagger fills deepLinkAction from init
 * through the given MembersInjector, so it is set before any bind.
 */
package jp.co.cyberagent.valencia.ui.event.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import javax.inject.Inject
import jp.rx.lifecycle.LifecyclePresenter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks

class EntryConditionBinder(
        context: Context,
        injector: dagger.MembersInjector<EntryConditionBinder>,
        private val entryCondition: String
) : LifecyclePresenter<EventViewType>(context, EventViewType.ENTRY_CONDITION) {
    @Inject lateinit var deepLinkAction: AppDeepLinkerImpl

    init {
        injector.injectMembers(this)
    }

    override fun onCreateViewHolder(v: View): EntryConditionViewHolder =
            EntryConditionViewHolder(v)

    override fun layoutResId(): Int {
        return R.layout.event_entry_condition_binder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Smart cast; a holder of any other class throws ClassCastException here.
        holder as EntryConditionViewHolder
        holder.apply {
            description.setTextWithAutoLinks(entryCondition)
            // The handler is set on every bind, so a recycled view never keeps a handler from an
            // earlier row.
            description.setLinkTouchHandler { url -> deepLinkAction.appDeepLink(context, url) }
        }
    }

    class EntryConditionViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val description: TextView by bindView(R.id.entryConditionText)
    }
}
