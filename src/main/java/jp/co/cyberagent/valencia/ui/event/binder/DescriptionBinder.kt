/*
 * Shows the event description as one row of type DESCRIPTION, turning URLs into links and sending
 * taps on them to the app's deep-link handler. Dagger fills deepLinkAction from init through the
 * given MembersInjector, so it is set before onBindViewHolder runs.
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

class DescriptionBinder(
        context: Context,
        injector: dagger.MembersInjector<DescriptionBinder>,
        private val description: String
) : LifecyclePresenter<EventViewType>(context, EventViewType.DESCRIPTION) {
    @Inject lateinit var deepLinkAction: AppDeepLinkerImpl

    init {
        injector.injectMembers(this)
    }

    override fun onCreateViewHolder(v: View): DescriptionViewHolder =
            DescriptionViewHolder(v)

    override fun layoutResId(): Int {
        return R.layout.event_description_binder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Smart cast; a holder of any other class throws ClassCastException.
        holder as DescriptionViewHolder
        holder.apply {
            // The qualifier is needed because inside apply a bare description would resolve to the
            // holder's TextView, which shadows the constructor text.
            description.setTextWithAutoLinks(this@DescriptionBinder.description)
            description.setLinkTouchHandler { url -> deepLinkAction.appDeepLink(context, url) }
        }
    }

    class DescriptionViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val description: TextView by bindView(R.id.descriptionText)
    }
}
