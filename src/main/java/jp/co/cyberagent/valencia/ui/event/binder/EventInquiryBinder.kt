/*
 * Shows the event's inquiry text as one RecyclerView row in which tapped links go to the app's
 * deep linker. The init block injects deepLinkAction through the given MembersInjector.
 * onCreateViewHolder wraps the inflated layout in InquiryViewHolder. onBindViewHolder writes the
 * stored inquiry string with auto-linking and passes each tapped URL, with the binder's context,
 * to appDeepLink.
 */
package jp.co.cyberagent.valencia.ui.event.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import dagger.MembersInjector
import javax.inject.Inject
import jp.rx.lifecycle.LifecyclePresenter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks
import kotterknife.bindView

class EventInquiryBinder(context: Context, injector: MembersInjector<EventInquiryBinder>, private val inquiry: String) : LifecyclePresenter<EventViewType>(context, EventViewType.INQUIRY) {

    init {
        // This must finish before any bind, because reading the unset lateinit deepLinkAction
        // would throw UninitializedPropertyAccessException.
        injector.injectMembers(this)
    }

    @Inject
    lateinit var deepLinkAction: AppDeepLinkerImpl

    override fun onCreateViewHolder(view: View) = createViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as InquiryViewHolder
        viewHolder.description.setTextWithAutoLinks(inquiry)
        viewHolder.description.setLinkTouchHandler { url ->
            deepLinkAction.appDeepLink(context, url)
        }
    }

    override fun layoutResId() = R.layout.event_inquiry_binder

    fun createViewHolder(v: View): InquiryViewHolder {
        return InquiryViewHolder(v)
    }

    class InquiryViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {


        val description: TextView by bindView(R.id.inquiryText)

    }
}
