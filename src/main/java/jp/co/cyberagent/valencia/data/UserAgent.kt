/*
 * Holds the user agent string in memory. It starts from a fixed default until restoreUserAgent
 * loads a saved value or buildUserAgent composes one from the WebView's own agent.
 */
package jp.co.cyberagent.valencia.data

import android.content.Context
import android.webkit.WebView
import com.solvoria.android.sdk.common.Solvoria
import com.solvoria.android.sdk.common.Config
import jp.co.cyberagent.valencia.data.prefs.getUserAgent

object UserAgent {
    private var userAgent: String? = null

    const val DEFAULT_USER_AGENT = "TempUserAgent Valencia/1.0 (4.5.2)"

    @JvmStatic
    fun getUserAgent(): String = userAgent ?: DEFAULT_USER_AGENT

    @JvmStatic
    fun restoreUserAgent(context: Context) {
        val pref = context.getUserAgent()
        val value = pref.get()
        // When no value is saved, the current one, whether default or built, stays unchanged.
        if (value != null) {
            userAgent = value
        }
    }

    @JvmStatic
    fun buildUserAgent(context: Context) {
		val webView = WebView(context)
		val webSettings = webView.settings
		userAgent = (webSettings.userAgentString
				+ " CaWebApp/1.1 (amb" + Config.APP_ID + Config.SCHEME_SUFFIX
				+ ";4.5.2"
				+ ";ja) AmbSdk/1.1 (" + Solvoria.getSdkVersion() + ")"
				+ " CaBase/1.0 (1.1.22;00000000-0000-0000-0000-000000000000;4.5.2)"
				+ " Valencia/1.0 (4.5.2)")
		// Destroying the throwaway WebView frees it once its agent string has been read.
		webView.destroy()
    }
}
