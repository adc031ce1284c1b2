/*
 * Receives the result of the base SDK setup. On failure it logs the error and stops; on success it
 * logs the device id. When no user token exists yet, it requests one, and UserTokenCallback
 * receives the result.
 */
package jp.co.cyberagent.valencia

import jp.co.cyberagent.base.Callback
import jp.co.cyberagent.base.ParrotBase
import jp.co.cyberagent.base.async.AsyncException
import timber.log.Timber

/**
 * ParrotBaseの初期化コールバック
 */
internal object DeviceInitCallback : Callback<Void, AsyncException> {
    override fun onResult(result: Void?, error: AsyncException?) {
        logInitialized(result, error)
    }

    fun logInitialized(result: Void?, error: AsyncException?) {
        if (error != null) {
            Timber.e("initialize failed : %s", error)
            return
        }
        Timber.d("initialized : deviceId = %s", ParrotBase.to().deviceId)
        val token = ParrotBase.to().userToken
        // Only the token's presence is logged; its value is masked.
        if (token != null) {
            Timber.d("initialized : userToken = %s", "***")
        } else {
            ParrotBase.to().createUserToken(null).done(UserTokenCallback)
        }
    }
}
