/*
 * Dagger module that builds the background player's event processors, the emitter and
 * NotificationStateSource on top of them, and a PlasmaClient from the gRPC channel factory. None
 * of the providers has a scope annotation, so Dagger calls them again for each injection unless
 * the component adds scoping.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer.factory

import dagger.Module
import dagger.Provides
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.NotificationStateSource
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerEventEmitter
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerSubjects

@Module
class BackgroundPlayerModule {

    @Provides
    fun provideSubjects(provider: AppComponent) = PlayerSubjects(provider)

    @Provides
    fun provideEventEmitter(dispatcher: PlayerSubjects) = PlayerEventEmitter(dispatcher)

    @Provides
    fun provideViewModel(dispatcher: PlayerSubjects) = NotificationStateSource(dispatcher)

    @Provides
    fun provideChannelApi(channelProvider: GrpcChannelFactory) = PlasmaClient(channelProvider)
}
