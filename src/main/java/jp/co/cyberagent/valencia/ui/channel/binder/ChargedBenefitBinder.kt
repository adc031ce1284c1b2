/*
 * Fills the channel's charged-benefit row with a cover image sized to the display and the benefit
 * description. The description's links open through an injected deep linker. As with the other
 * binders, injection runs in init, then the layout and view holder are created, then
 * onBindViewHolder fills the views.
 */
package jp.co.cyberagent.valencia.ui.channel.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotterknife.bindView
import dagger.MembersInjector
import javax.inject.Inject
import jp.rx.lifecycle.LifecyclePresenter
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.util.extensions.applyPreferredFormat
import jp.co.cyberagent.valencia.ui.util.extensions.loadImageUrl
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks
import jp.co.cyberagent.valencia.util.extensions.show

class ChargedBenefitBinder(context: Context,
                                    injector: MembersInjector<ChargedBenefitBinder>,
                                    private val channel: Channel)
    : LifecyclePresenter<ChannelItemType>(context, ChannelItemType.CHARGED_BENEFIT) {

    @Inject
    internal lateinit var deepLinkAction: AppDeepLinkerImpl

    init {
        // Runs at construction so the lateinit deepLinkAction is set before onBindViewHolder reads
        // it.
        injector.injectMembers(this)
    }

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder =
            newViewHolder(view)

    override fun layoutResId(): Int =
            R.layout.channel_charged_benefit_binder

    fun newViewHolder(v: View): ChargedBenefitViewHolder =
            ChargedBenefitViewHolder(v)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ChargedBenefitViewHolder

        // Cover is requested at screen width (capped at 1480px) with a 4:1 ratio
        val desiredCoverImageSize = minOf(1480, ContextUtils.displayMetrics(context).widthPixels)
        // Worked sizes: a 1080px-wide display asks for 1080x270, and a 1600px one is capped to
        // 1480x370. Integer division drops any remainder, so a width of 1079 gives a height of
        // 269.
        GlideApp.with(context)
                .loadImageUrl(channel.coverUrl, 1, width = desiredCoverImageSize, height = desiredCoverImageSize / 4)
                .applyPreferredFormat(false)
                .into(holder.coverImage)

        // If chargedBenefit or its description is null, this clears any text left over from an
        // earlier bind before the view is hidden below.
        holder.descriptionText.text = channel.chargedBenefit?.description

        // apply returns the non-null string, so the elvis branch runs only when the description is
        // null. An empty description is still shown, not hidden.
        channel.chargedBenefit?.description?.apply {
            holder.descriptionText.setTextWithAutoLinks(this)
            holder.descriptionText.show()
        } ?: holder.descriptionText.hide()

        // Attached on every bind, whether or not the description is visible.
        holder.descriptionText.setLinkTouchHandler { deepLinkAction.appDeepLink(context, it) }
    }

    class ChargedBenefitViewHolder(v: View)
        : RecyclerView.ViewHolder(v) {
        val coverImage: ImageView by bindView(R.id.coverImage)
        val descriptionText: TextView by bindView(R.id.descriptionText)
    }
}
