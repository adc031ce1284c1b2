/*
 * Shows a caution text as one row of type CAUTION in the event list, turning URLs into links and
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

class CautionBinder(
        context: Context,
        injector: dagger.MembersInjector<CautionBinder>,
        private val caution: String
) : LifecyclePresenter<EventViewType>(context, EventViewType.CAUTION) {
    @Inject lateinit var deepLinkAction: AppDeepLinkerImpl

    init {
        injector.injectMembers(this)
    }

    override fun onCreateViewHolder(v: View): CautionViewHolder =
            CautionViewHolder(v)

    override fun layoutResId(): Int {
        return R.layout.event_caution_binder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Smart cast; a holder of any other class throws ClassCastException here.
        holder as CautionViewHolder
        holder.apply {
            description.setTextWithAutoLinks(caution)
            // Each bind replaces the handler, so a recycled holder always opens links with this
            // binder's context.
            description.setLinkTouchHandler { url -> deepLinkAction.appDeepLink(context, url) }
        }
    }

    class CautionViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val description: TextView by bindView(R.id.cautionText)
    }
}
