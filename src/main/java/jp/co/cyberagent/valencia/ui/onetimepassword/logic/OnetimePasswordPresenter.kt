/*
 * Turns one-time password screen input into dispatcher events. publishTime forwards a time
 * straight to timeSubject. submitPassword sends the password to the repository and publishes the
 * created password on success. On failure it posts an error to the shared action store.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword.logic

import io.reactivex.disposables.Disposable
import jp.co.cyberagent.valencia.data.api.dto.ApiPassword
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository

class OnetimePasswordPresenter(
    private val dispatcher: OnetimePasswordDispatcher,
    private val onetimePasswordRepository: OnetimePasswordRepository
) {

    fun publishTime(time: Long) {
        dispatcher.timeSubject.onNext(time)
    }

    /**
     * Returns the subscription so the caller can dispose it. Errors are posted with this presenter
     * as their action, which is what the view model's filter keys on. For an API error whose body
     * cannot be parsed or has no entries, the posted code is null.
     */
    fun submitPassword(password: String): Disposable {
        return onetimePasswordRepository.createOnetimePassword(ApiPassword(password)).subscribe(
            { password -> dispatcher.passwordSubject.onNext(password) },
            {
                // API errors carry the code of their first error entry
                when (it) {
                    is RetrofitException ->
                        dispatcher.provider.actionStore.postError(this, it, it.parseErrorBody()?.errors?.firstOrNull()?.code)
                    else -> dispatcher.provider.actionStore.postError(this, it)
                }
            }
        )
    }
}
