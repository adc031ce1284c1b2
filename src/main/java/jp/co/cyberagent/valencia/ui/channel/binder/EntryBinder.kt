/*
 * Shows one nullable entry string as auto-linked text in the channel_entry_binder row. Link taps
 * go to the injected deep linker, which is set in init before any bind.
 */
package jp.co.cyberagent.valencia.ui.channel.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import dagger.MembersInjector
import javax.inject.Inject
import jp.rx.lifecycle.LifecyclePresenter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks

class EntryBinder(context: Context,
                           injector: MembersInjector<EntryBinder>,
                           private val entry: String?)
    : LifecyclePresenter<ChannelItemType>(context, ChannelItemType.ENTRY) {

    @Inject
    internal lateinit var deepLinkAction: AppDeepLinkerImpl

    init {
        // The lateinit deepLinkAction must be set here, because onBindViewHolder reads it inside
        // the link handler.
        injector.injectMembers(this)
    }

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder =
            newViewHolder(view)

    override fun layoutResId(): Int =
            R.layout.channel_entry_binder

    fun newViewHolder(v: View): EntryViewHolder =
            EntryViewHolder(v)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe only because onCreateViewHolder always returns an EntryViewHolder; any other holder
        // type throws.
        holder as EntryViewHolder
        // Entry goes to the text view as is, even when null. Unlike the sibling binders, this
        // binder never changes the view's visibility.
        holder.descriptionText.setTextWithAutoLinks(entry)
        holder.descriptionText.setLinkTouchHandler { deepLinkAction.appDeepLink(context, it) }
    }

    class EntryViewHolder(v: View)
        : RecyclerView.ViewHolder(v) {
        val titleText: TextView by bindView(R.id.titleText)
        val descriptionText: TextView by bindView(R.id.descriptionText)
    }
}
