package jp.co.cyberagent.valencia

import jp.co.cyberagent.base.Callback
import jp.co.cyberagent.base.ParrotBase
import jp.co.cyberagent.base.async.AsyncException

/**
 * ParrotBaseの初期化コールバック
 */
internal object DeviceInitCallback : Callback<Void, AsyncException> {
    override fun onResult(result: Void?, error: AsyncException?) {
        logInitialized(result, error)
    }

    /**
     * Logs the device id. The user token is masked as "***". When no token exists yet, one is
     * requested and UserTokenCallback logs the outcome.
     */
    fun logInitialized(result: Void?, error: AsyncException?) {
        e.a.a_2.b("initialized : deviceId = %s", ParrotBase.to().deviceId)
        val token = ParrotBase.to().userToken
        if (token != null) {
            e.a.a_2.b("initialized : userToken = %s", "***")
        } else {
            ParrotBase.to().createUserToken(null).done(UserTokenCallback)
        }
    }
}
