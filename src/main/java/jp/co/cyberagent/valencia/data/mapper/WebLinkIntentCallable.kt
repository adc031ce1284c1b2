/*
 * Callable that returns the given DeepLinkIntent unchanged, used by mapToDeepLink for links
 * resolved from https site URLs.
 */
package jp.co.cyberagent.valencia.data.mapper

import java.util.concurrent.Callable

import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLink
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkIntent

internal class WebLinkIntentCallable(private val intent: DeepLinkIntent) : Callable<DeepLink> {
    override fun call() = intent
}
