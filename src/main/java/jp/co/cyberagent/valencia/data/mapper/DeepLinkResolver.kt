/*
 * Declares how a URI string becomes a DeepLink asynchronously, with default regex helpers for
 * app-scheme program links and site URLs. Plain web URLs get wrapped in a view Intent.
 * toOthersDeepLink is the fallback that builds DeepLinkOthers only for http or https strings.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import io.reactivex.Single
import java.util.regex.Matcher
import java.util.regex.Pattern
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLink
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkOthers

interface DeepLinkResolver {
    fun mapToDeepLink(
            context: Context,
            uriString: String,
            referralName: String? = null
    ): Single<DeepLink>

    fun matchProgramUrl(url: String): Matcher {
        val p = Pattern.compile("^(livestream|sampleapp|sampletv)://program/([^/\\?#]*)($|\\?.*|#.*)", 0)
        return p.matcher(url)
    }

    fun matchWebUrl(url: String): Matcher {
        // Groups 1 and 2 hold the first two path segments, and a third segment makes the match
        // fail.
        val p = Pattern.compile("^https://livestream.example/([^/\\?#]*)/([^/\\?#]*)($|\\?.*|#.*)", 0)
        return p.matcher(url)
    }

    fun toViewIntent(url: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // Both flags share the same value; the older name is deprecated from Lollipop on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            } else {
                @Suppress("DEPRECATION")
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
            }
        }
    }

    /**
     * Returns null for every other scheme, including the app schemes matched above.
     */
    fun toOthersDeepLink(url: String) =
            if (url.startsWith("http://") || url.startsWith("https://")) DeepLinkOthers(toViewIntent(url)) else null

    companion object
}
