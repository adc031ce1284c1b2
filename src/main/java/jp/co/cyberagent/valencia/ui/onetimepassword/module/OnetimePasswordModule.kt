/*
 * Builds the one-time password dispatcher, presenter and view model from an AppModule and a
 * repository. The presenter and view model only communicate if both are given the same dispatcher
 * instance. The presenter writes to that dispatcher's subjects, and the view model reads from
 * them.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword.module

import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordDispatcher
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordPresenter
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordViewModel

class OnetimePasswordModule {

    /**
     * Each call creates a new dispatcher, so callers must reuse one result for both the presenter
     * and the view model.
     */
    fun provideDispatcher(provider: AppModule): OnetimePasswordDispatcher {
        return OnetimePasswordDispatcher(provider)
    }

    fun providePresenter(
        dispatcher: OnetimePasswordDispatcher,
        onetimePasswordRepository: OnetimePasswordRepository
    ): OnetimePasswordPresenter {
        return OnetimePasswordPresenter(dispatcher, onetimePasswordRepository)
    }

    fun provideViewModel(dispatcher: OnetimePasswordDispatcher): OnetimePasswordViewModel {
        return OnetimePasswordViewModel(dispatcher)
    }
}
