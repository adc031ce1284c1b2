package jp.co.cyberagent.valencia.ui.onetimepassword.logic

import io.reactivex.k.b_2
import io.reactivex.k.d_2
import jp.co.cyberagent.valencia.data.model.OnetimePassword
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule

class OnetimePasswordDispatcher(provider: AppModule) : ActionDispatcher(provider) {

    /**
     * Each subject is built once per dispatcher and shared by the presenter and the view model.
     */
    val timeSubject: d_2<Long> = b_2.a<Long>().d()

    val passwordSubject: d_2<OnetimePassword> = b_2.a<OnetimePassword>().d()
}
