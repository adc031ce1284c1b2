/*
 * Logs the result of the user token request started by DeviceInitCallback. The token value is
 * masked and the error argument is ignored.
 */
package jp.co.cyberagent.valencia

import jp.co.cyberagent.base.Callback
import jp.co.cyberagent.base.api.ApiException
import jp.co.cyberagent.base.dto.ParrotUserToken
import timber.log.Timber

internal object UserTokenCallback : Callback<ParrotUserToken, ApiException> {
    override fun onResult(result: ParrotUserToken?, error: ApiException?) {
        logTokenResult(result, error)
    }

    fun logTokenResult(token: ParrotUserToken?, error: ApiException?) {
        // Logs "***" when a token string arrived, otherwise null.
        Timber.d("initialized : create token = %s", if (token?.token != null) "***" else null)
    }
}
