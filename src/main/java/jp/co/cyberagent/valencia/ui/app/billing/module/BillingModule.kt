/*
 * Dagger bindings for billing: the dispatcher, plus the client wrapper and BillingStore, both of
 * which are built on that dispatcher.
 */
package jp.co.cyberagent.valencia.ui.app.billing.module

import android.app.Application
import dagger.Module
import dagger.Provides
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingDispatcher
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore

@Module
internal class BillingModule {
    /**
     * Carries no scope annotation, so each request for a dispatcher runs this method again.
     */
    @Provides
    fun provideBillingDispatcher(provider: AppComponent): BillingDispatcher {
        return BillingDispatcher(provider)
    }

    @Provides
    fun provideBillingClientWrapper(
        app: Application,
        dispatcher: BillingDispatcher
    ): BillingClientWrapper {
        return BillingClientWrapper(app, dispatcher)
    }

    @Provides
    fun provideBillingPurchaser(dispatcher: BillingDispatcher): BillingStore {
        return BillingStore(dispatcher)
    }
}
