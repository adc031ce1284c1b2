/*
 * Portrait header row that adds a project thumbnail to the inherited channel binding. Members are
 * injected during construction so projectStore is ready before any bind. On Lollipop and later,
 * when a transition name is given, the thumbnail gets that name and is loaded once. It is then
 * reloaded with a placeholder on each refreshSignal emission until the presenter's lifecycle ends.
 * Otherwise it is loaded with a different first argument. When the load reports true through
 * onResult, onThumbnailClick receives the thumbnail view.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.os.Build
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import dagger.MembersInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import javax.inject.Inject
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.ProjectChannel
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel
import jp.co.cyberagent.valencia.ui.util.extensions.loadProjectImage
import jp.co.cyberagent.valencia.util.view.ToggleIconButton
import kotterknife.bindView

class ProjectTitlePortraitBinder(
        context: Context,
        injector: MembersInjector<ProjectTitlePortraitBinder>,
        channel: Channel,
        project: Project,
        onClickFollow: ((ToggleIconButton) -> Unit)?,
        onClickChannel: (ProjectChannel, ImageView) -> Unit,
        private val transitionName: String?,
        private val onThumbnailClick: ((View) -> Unit)?
) : ProjectChannelBinder(context, channel, project, ProjectItemViewType.TITLE_PORTRAIT, onClickFollow, onClickChannel) {

    class TitlePortraitViewHolder(itemView: View) : ProjectChannelBinder.ChannelViewHolder(itemView) {
        val thumbnail: ImageView by bindView(R.id.thumbnail)
    }

    /**
     * Runs after the constructor parameters are stored. The lateinit projectStore below has no
     * initializer, so declaring it after this block does not overwrite the injected value.
     */
    init {
        injector.injectMembers(this)
    }

    @Inject lateinit var projectStore: ProjectDetailViewModel

    override fun layoutResId(): Int {
        return R.layout.project_title_portrait_binder
    }

    override fun onCreateViewHolder(itemView: View): RecyclerView.ViewHolder {
        return newViewHolder(itemView)
    }

    fun newViewHolder(itemView: View): TitlePortraitViewHolder {
        return TitlePortraitViewHolder(itemView)
    }

    /**
     * The parent binds the shared views first, and the holder must be a TitlePortraitViewHolder or
     * the cast below throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val vh = holder as TitlePortraitViewHolder
        // Despite its name, this is only passed as the image loader's onResult. The thumbnail
        // callback fires only when that result is true.
        fun onClickImage(open: Boolean) {
            if (open) {
                onThumbnailClick?.invoke(vh.thumbnail)
            }
        }
        // The transition name is applied only on Lollipop and later, and only when one was
        // supplied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && transitionName != null) {
            ViewCompat.setTransitionName(vh.thumbnail, transitionName)
            // Observed on the main thread because the handler touches views. compose(lifecycle())
            // ties the subscription to this presenter's lifecycle.
            projectStore.refreshSignal.observeOn(AndroidSchedulers.mainThread()).compose(lifecycle()).subscribe(Consumer<Unit> {
                project.loadProjectImage(vh.thumbnail, 2, usePlaceholder = true)
            })
            project.loadProjectImage(vh.thumbnail, 0, onResult = ::onClickImage)
        } else {
            project.loadProjectImage(vh.thumbnail, 2, onResult = ::onClickImage)
        }
    }
}
