/*
 * Dagger module that creates the main feature's dispatcher, its action and output wrappers, and
 * the PlasmaClient, each once per component.
 */
package jp.co.cyberagent.valencia.ui.main.injection

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainDispatcher
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl

@Module
class MainModule {
    @Provides
    @Singleton
    fun provideMainDispatcher(provider: AppModule): MainDispatcher {
        return MainDispatcher(provider)
    }

    @Provides
    @Singleton
    fun provideMainActions(dispatcher: MainDispatcher, repository: ProgramRepository): MainActionsImpl {
        return MainActionsImpl(dispatcher, repository)
    }

    @Provides
    @Singleton
    fun provideMainOutputs(dispatcher: MainDispatcher): MainOutputsImpl {
        return MainOutputsImpl(
            dispatcher
        )
    }

    @Provides
    @Singleton
    fun provideChannelService(channelProvider: GrpcChannelFactory): PlasmaClient {
        return PlasmaClient(
            channelProvider
        )
    }
}
