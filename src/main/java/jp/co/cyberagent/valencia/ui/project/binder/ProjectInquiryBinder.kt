/*
 * Shows the project's inquiry text in an expandable description row. Links tapped inside that text
 * are sent through the app's deep link handler.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import dagger.MembersInjector
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinker
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler

class ProjectInquiryBinder(context: Context, injector: MembersInjector<ProjectInquiryBinder>, private val project: Project) :
        ExpandableDescriptionBinder<ProjectItemViewType>(context, ProjectItemViewType.INQUIRY, project.inquiry) {

    @Inject lateinit var deepLinkAction: AppDeepLinker

    /**
     * Injection runs in init so that deepLinkAction is set before any bind. Reading the lateinit
     * property before injection would throw.
     */
    init {
        // このBinderでも使用する依存関係を解決
        injector.injectMembers(this)
    }

    override fun layoutResId() = R.layout.project_inquiry_binder

    override fun onCreateViewHolder(v: View) = InquiryViewHolder(v)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as InquiryViewHolder
        // The parent binds the expandable description first, and only then do the description's
        // links receive the handler.
        super.onBindViewHolder(holder)

        (holder.description).setLinkTouchHandler { url ->
            deepLinkAction.appDeepLink(context, url)
        }
    }

    class InquiryViewHolder(itemView: View) :
            ExpandableDescriptionViewHolder(itemView, R.id.inquiryText)
}
