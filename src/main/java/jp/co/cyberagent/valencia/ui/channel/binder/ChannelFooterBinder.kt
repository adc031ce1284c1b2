/*
 * Renders the footer row of a channel screen from the single Channel given at construction: a
 * category link, a wrapping list of tag chips, an official-site link and three social account
 * buttons. Dagger fills deepLinkAction and mainAction in init, before any bind, so the click
 * listeners made during onBindViewHolder can use them. Each section is shown or hidden on every
 * bind depending on whether its data is present. Category and tag clicks set a transition name on
 * the tapped view and post a fragment change through mainAction, while link clicks go to
 * AppDeepLinkerImpl or ExternalIntents.
 */
package jp.co.cyberagent.valencia.ui.channel.binder

import android.app.Activity
import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import dagger.MembersInjector
import javax.inject.Inject
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.category.CategoryFragment
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.search.SearchTagFragment
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import kotterknife.bindView

class ChannelFooterBinder(context: Context,
                          injector: MembersInjector<ChannelFooterBinder>,
                          private val channel: Channel
) : RecyclerBinder<ChannelItemType>(context, ChannelItemType.FOOTER) {

    @Inject
    lateinit var deepLinkAction: AppDeepLinkerImpl
    @Inject
    lateinit var mainAction: MainActionsImpl

    init {
        // Must run here, before the first bind: the lateinit fields above would throw
        // UninitializedPropertyAccessException if a click listener read them unset.
        injector.injectMembers(this)
    }

    override fun onCreateViewHolder(view: View) = FooterViewHolder(view)

    override fun layoutResId(): Int = R.layout.channel_footer_binder

    class FooterViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        // Views are looked up lazily by id on first access
        val categoryText : TextView  by bindView(R.id.categoryText)
        val tagTitleText : TextView by bindView(R.id.tagTitleText)
        val tagContainer: FlexboxLayout by bindView(R.id.tagLayout)
        val facebookButton: View by bindView(R.id.facebookButton)
        val lineButton: View by bindView(R.id.lineButton)
        val officialSiteTitle : TextView by bindView(R.id.officialSiteTitle)
        val officialSiteText : TextView by bindView(R.id.officialSiteText)
        val twitterButton: View by bindView(R.id.twitterButton)
        val officialAccountTitle : TextView by bindView(R.id.officialAccountTitle)
     }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Relies on onCreateViewHolder producing FooterViewHolder; any other holder type would
        // throw ClassCastException here.
        val footer = holder as FooterViewHolder

        footer.categoryText.setText(channel.category.nameJa)
        footer.categoryText.setOnClickListener {
            val categoryName = channel.category.nameEn
            // The English category name is used both as the view's transition name and as the
            // argument to CategoryFragment, so the shared-element transition can match the same
            // name on both sides.
            ViewCompat.setTransitionName(footer.categoryText, categoryName)
            mainAction.postChangeFragment(
                    CategoryFragment.newInstance(channel.category, categoryName), footer.categoryText)
        }

        if (channel.tags.isNotEmpty()) {
            footer.tagTitleText.show()
            footer.tagContainer.show()
            // A recycled holder may still hold chips from an earlier bind, so they are cleared
            // first; without this, tags would pile up on each rebind.
            footer.tagContainer.removeAllViews()
            val views = mutableListOf<TextView>()
            for (tag in channel.tags) {
                // Inflated with the container as parent but not attached, so the chip gets
                // FlexboxLayout layout params and is added explicitly afterwards.
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.tag_text_view, footer.tagContainer, false) as TextView
                view.text = view.context.getString(R.string.tag_text, tag)

                view.setOnClickListener(TagClickListener(tag))

                views.add(view)
            }
            views.forEach { footer.tagContainer.addView(it) }
        } else {
            footer.tagTitleText.hide()
            footer.tagContainer.hide()
        }

        val siteUrl = channel.siteUrl
        // Only null hides the section; an empty string still shows the title and an empty link.
        if (siteUrl == null) {
            footer.officialSiteTitle.hide()
            footer.officialSiteText.hide()
        } else {
            footer.officialSiteText.text = siteUrl
            footer.officialSiteText.setOnClickListener(SiteUrlClickListener(siteUrl))
            footer.officialSiteTitle.show()
            footer.officialSiteText.show()
        }

        val twitterSiteUrl = channel.twitterSiteUrl
        if (twitterSiteUrl == null) {
            footer.twitterButton.hide()
        } else {
            footer.twitterButton.setOnClickListener(TwitterClickListener(twitterSiteUrl))
            footer.twitterButton.show()
        }

        val facebookSiteUrl = channel.facebookSiteUrl
        if (facebookSiteUrl == null) {
            footer.facebookButton.hide()
        } else {
            footer.facebookButton.setOnClickListener(FacebookClickListener(facebookSiteUrl))
            footer.facebookButton.show()
        }

        val lineAtSiteUrl = channel.lineAtSiteUrl
        if (lineAtSiteUrl == null) {
            footer.lineButton.hide()
        } else {
            footer.lineButton.setOnClickListener(LineClickListener(lineAtSiteUrl))
            footer.lineButton.show()
        }

        // The account title appears if at least one of the three URLs is non-null; for example,
        // with only facebookSiteUrl set, the title and the Facebook button show while the Twitter
        // and LINE buttons stay hidden.
        if (channel.twitterSiteUrl == null
                && channel.facebookSiteUrl == null
                && channel.lineAtSiteUrl == null) {
            footer.officialAccountTitle.hide()
        } else {
            footer.officialAccountTitle.show()
        }
     }

    /**
     * Site and Facebook clicks both go through appDeepLink, while LINE clicks open the URL
     * directly through ExternalIntents.
     */
    private inner class SiteUrlClickListener(private val url: String) : View.OnClickListener {
        override fun onClick(view: View) {
            deepLinkAction.appDeepLink(context, url)
        }
    }

    private inner class TwitterClickListener(private val url: String) : View.OnClickListener {
        override fun onClick(view: View) {
            // When no id can be extracted from the URL, the click does nothing.
            val twitterId = ExternalIntents.twitterIdFromUrl(url)
            if (twitterId != null) {
                // This cast throws unless context is an Activity.
                ExternalIntents.openTwitterAccount(context as Activity, twitterId)
            }
        }
    }

    private inner class FacebookClickListener(private val url: String) : View.OnClickListener {
        override fun onClick(view: View) {
            deepLinkAction.appDeepLink(context, url)
        }
    }

    private inner class LineClickListener(private val url: String) : View.OnClickListener {
        override fun onClick(view: View) {
            ExternalIntents.openUrl(context, url)
        }
    }

    private inner class TagClickListener(private val tag: String) : View.OnClickListener {
        override fun onClick(view: View) {
            // For the tag "music" this gives "channel_music", which is set on the chip and passed
            // to SearchTagFragment.create so both sides share the name.
            val transitionName = "channel_" + tag
            ViewCompat.setTransitionName(view, transitionName)

            mainAction.postChangeFragment(SearchTagFragment.create(tag, transitionName), view)
        }
    }
}
