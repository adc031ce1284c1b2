/*
 * Fills one channel row of type CAST_MESSAGE from a single CastMessage, using the
 * channel_cast_message_binder layout held in CastMessageViewHolder. Members are injected in init,
 * so the deep linker is ready before any bind. Each onBindViewHolder call sets up the round icon,
 * shows or hides the name and message, and sends link taps in the message to the deep linker.
 */
package jp.co.cyberagent.valencia.ui.channel.binder

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotterknife.bindView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import dagger.MembersInjector
import javax.inject.Inject
import jp.rx.lifecycle.LifecyclePresenter
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CastMessage
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.util.extensions.loadSizedImage
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks
import jp.co.cyberagent.valencia.util.extensions.show

class CastMessageBinder(context: Context,
                                 injector: MembersInjector<CastMessageBinder>,
                                 private val castMessage: CastMessage)
    : LifecyclePresenter<ChannelItemType>(context, ChannelItemType.CAST_MESSAGE) {

    @Inject
    internal lateinit var deepLinkAction: AppDeepLinkerImpl

    /**
     * Injection must run at construction: deepLinkAction is lateinit, and onBindViewHolder would
     * throw if it read the field before it was set.
     */
    init {
        injector.injectMembers(this)
    }

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder =
            newViewHolder(view)

    override fun layoutResId(): Int =
            R.layout.channel_cast_message_binder

    fun newViewHolder(v: View): CastMessageViewHolder =
            CastMessageViewHolder(v)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast only holds because onCreateViewHolder always builds a CastMessageViewHolder; a
        // holder from another layout would throw ClassCastException here.
        holder as CastMessageViewHolder

        when {
            // A null or empty URL gets the default background plus the human icon, tinted
            // secondary gray and padded by margin_small on all sides.
            castMessage.imageUrl.isNullOrEmpty() -> {
                holder.castIcon.setBackgroundResource(R.drawable.bg_default_cast_icon)
                // getDrawable can return null, so the tint is applied only to a real drawable;
                // with null the image is simply cleared.
                holder.castIcon.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.ic_human, null)?.apply {
                    DrawableCompat.setTint(this, ResourcesCompat.getColor(this@CastMessageBinder.context.resources, R.color.text_secondary_gray, null))
                })
                val paddingSize = context.resources.getDimensionPixelOffset(R.dimen.margin_small)
                holder.castIcon.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
            }
            else -> {
                // The placeholder shows until Glide finishes. Padding goes back to 0 because a
                // recycled holder may still carry the padding from the default-icon branch.
                holder.castIcon.setImageResource(R.drawable.bg_round_placeholder)
                holder.castIcon.setPadding(0, 0, 0, 0)
                // CenterCrop fills the view's bounds first, then CircleCrop clips that square
                // result to a circle.
                GlideApp.with(context)
                        .loadSizedImage(context, castMessage.imageUrl, 1)
                        .transforms(CenterCrop(), CircleCrop())
                        .into(holder.castIcon)
            }
        }
        when {
            // A null or empty name hides the view; any other value is set with auto-links and made
            // visible again, since a recycled holder may have hidden it.
            castMessage.name.isNullOrEmpty() -> holder.castNameText.hide()
            else -> {
                holder.castNameText.setTextWithAutoLinks(castMessage.name)
                holder.castNameText.show()
            }
        }

        when {
            // The message follows the same hide or show rule as the name.
            castMessage.message.isNullOrEmpty() -> holder.descriptionText.hide()
            else -> {
                holder.descriptionText.setTextWithAutoLinks(castMessage.message)
                holder.descriptionText.show()
            }
        }
        // The handler is attached on every bind, even when the message is hidden; each tapped link
        // is passed to appDeepLink with this binder's context.
        holder.descriptionText.setLinkTouchHandler { deepLinkAction.appDeepLink(context, it) }
    }

    class CastMessageViewHolder(v: View)
        : RecyclerView.ViewHolder(v) {
        val castIcon: ImageView by bindView(R.id.castIcon)
        val castNameText: TextView by bindView(R.id.castNameText)
        val descriptionText: TextView by bindView(R.id.descriptionText)
    }
}
