/*
 * Builds the project-detail objects. First it creates the imported ProjectStore, aliased as
 * ProjectDispatcher, from an AppModule. It then builds ProjectActions, with the repositories and
 * ModelUpdateDispatcher, and ProjectDetailViewModel, both wrapping that dispatcher, so the
 * dispatcher must be created first.
 */
package jp.co.cyberagent.valencia.ui.project.module

import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel
import jp.co.cyberagent.valencia.ui.project.detail.ProjectStore as ProjectDispatcher

class ProjectModule {
    fun provideProjectDispatcherProvider(provider: AppModule) = ProjectDispatcher(provider)
    fun provideProjectDispatcher(
        dispatcher: ProjectDispatcher,
        projectRepository: ProjectRepository,
        dispatcherAction: ModelUpdateDispatcher,
        channelRepository: ChannelRepository
    ) = ProjectActions(dispatcher, projectRepository, dispatcherAction, channelRepository)

    fun provideBonusDispatcher(dispatcher: ProjectDispatcher) =
        ProjectDetailViewModel(dispatcher)
}
