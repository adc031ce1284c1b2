/*
 * Dagger module that supplies the channel screen's event subjects, presenter and store. The event
 * subjects are built from AppModule. They are then passed to the presenter, together with four
 * repositories, and to the store.
 */
package jp.co.cyberagent.valencia.ui.channel.di

import dagger.Module
import dagger.Provides
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelEventSubjects
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter

@Module
class ChannelModule {

    /**
     * This method has no scope annotation, so Dagger calls it anew for each request of
     * ChannelEventSubjects.
     */
    @Provides
    fun provideChannelDispatcher(provider: AppModule): ChannelEventSubjects {
        return ChannelEventSubjects(provider)
    }

    /**
     * The repositories come from elsewhere in the graph, and the argument order follows the
     * ChannelPresenter constructor.
     */
    @Provides
    fun provideChannelPresenter(dispatcher: ChannelEventSubjects,
                                channelRepository: ChannelRepository,
                                programRepository: ProgramRepository,
                                followingsRepository: FollowingRepository,
                                projectRepository: ProjectRepository): ChannelPresenter {
        return ChannelPresenter(dispatcher,
            channelRepository,
            programRepository,
            followingsRepository,
            projectRepository
        )
    }

    /**
     * Builds the store over the event subjects that provideChannelDispatcher returns.
     */
    @Provides
    fun provideChannelAction(dispatcher: ChannelEventSubjects): ChannelStore {
        return ChannelStore(dispatcher)
    }
}
