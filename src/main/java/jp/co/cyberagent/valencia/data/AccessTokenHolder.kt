/*
 * Keeps the current access token in memory, and a session id that is read from preferences on
 * first use or, when none is stored, generated as a random UUID and saved.
 */
package jp.co.cyberagent.valencia.data

import android.app.Application
import jp.co.cyberagent.valencia.data.model.AccessToken
import jp.co.cyberagent.valencia.data.prefs.getSessionId
import java.util.UUID

class AccessTokenHolder(app: Application) {
    var accessToken: AccessToken? = null
    private val sessionIdLazy: Lazy<String> = lazy {
        val pref = app.getSessionId()
        pref.get() ?: run {
            val id = UUID.randomUUID().toString()
            app.getSessionId().set(id)
            id
        }
    }

    val sessionId: String
        get() = sessionIdLazy.value

    fun hasAccessToken(): Boolean {
        return accessToken != null && accessToken!!.accessToken != null
    }
}
