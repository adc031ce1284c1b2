/*
 * Builds the purchase-flow objects around one PurchaseStore. The handler writes results and errors
 * into that store, and the error mapper reads them back out of it. Both must be given the same
 * store instance, or the mapper's messages and subjects will never see what the handler emits.
 */
package jp.co.cyberagent.valencia.ui.subscription.di

import android.app.Application
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseErrorMapper
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseHandler
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseStore

class SubscriptionModule {

    fun provideStore(provider: AppModule): PurchaseStore {
        return PurchaseStore(provider)
    }

    /**
     * The parameter named dispatcher is the PurchaseStore that the handler emits into.
     */
    fun provideHandler(
        app: Application,
        dispatcher: PurchaseStore,
        provider: AppModule,
        dispatcherAction: ModelUpdateDispatcher,
        purchaseRepository: PurchaseRepository
    ): PurchaseHandler {
        return PurchaseHandler(app, dispatcher, provider, dispatcherAction, purchaseRepository)
    }

    fun provideErrorMapper(app: Application, dispatcher: PurchaseStore): PurchaseErrorMapper {
        return PurchaseErrorMapper(app, dispatcher)
    }
}
