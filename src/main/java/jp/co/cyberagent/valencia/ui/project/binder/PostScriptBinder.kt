/*
 * Renders a project postscript row made of its description text, an optional posting date and
 * in-text links routed through the app's deep linker. It extends the expandable description binder
 * and hands it the description. When showDescription is true, the base class sets up the text and
 * the toggle; otherwise the text is set directly with auto-links and the toggle is hidden.
 * Dependencies are injected from the init block, so deepLinkAction is ready before any bind.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import dagger.MembersInjector
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.util.date.toDtoForDateTime
import jp.co.cyberagent.valencia.ui.util.date.toZoneOffsetZonedDateTime
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks
import jp.co.cyberagent.valencia.util.extensions.show

class PostScriptBinder(
    context: Context,
    injector: MembersInjector<PostScriptBinder>,
    private val description: String,
    private val date: String? = null,
    private val showDescription: Boolean = true
) : ExpandableDescriptionBinder<ProjectItemViewType>(context, ProjectItemViewType.POST_SCRIPT, description) {

    /**
     * Filled by injectMembers in init; as a lateinit property, reading it before that throws.
     */
    @Inject
    lateinit var deepLinkAction: AppDeepLinkerImpl

    init {
        injector.injectMembers(this)
    }

    override fun layoutResId(): Int = R.layout.project_post_script_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = createHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PostScriptViewHolder

        if (showDescription) {
            // Delegates the description and toggle display to the base binder's one-argument bind.
            super.onBindViewHolder(holder)
        } else {
            // Shows the full text with links but without the expand control.
            viewHolder.description.setTextWithAutoLinks(description)
            viewHolder.toggleLayout.hide()
        }

        if (date != null) {
            viewHolder.date.show()

            // Parses the raw date string into a zoned date-time, then converts and formats it as
            // display text for the resource string.
            val postScriptCreatedDate = date.toZoneOffsetZonedDateTime().toDtoForDateTime().toDateTimeText()
            viewHolder.date.text = context.getString(R.string.project_postscript_date, postScriptCreatedDate)
        } else {
            viewHolder.date.hide()
        }

        // Set on every bind after either branch has set the text, so link taps go to the deep
        // linker with this binder's context.
        viewHolder.description.setLinkTouchHandler { spannable ->
            deepLinkAction.appDeepLink(context, spannable)
        }
    }

    fun createHolder(v: View) = PostScriptViewHolder(v)

    /**
     * The base holder receives the id of the description view; this subclass adds only the date
     * view.
     */
    class PostScriptViewHolder(itemView: View): ExpandableDescriptionBinder.ExpandableDescriptionViewHolder(itemView, R.id.descriptionText) {
        val date: TextView by bindView(R.id.dateText)
    }
}
