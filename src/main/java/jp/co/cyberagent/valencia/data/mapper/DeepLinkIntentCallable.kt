/*
 * Wraps an already built DeepLinkIntent in a Callable whose call() returns that same value, typed
 * as DeepLink.
 */
package jp.co.cyberagent.valencia.data.mapper

import java.util.concurrent.Callable

import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLink
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkIntent

internal class DeepLinkIntentCallable(val intent: DeepLinkIntent) : Callable<DeepLink> {
    override fun call(): DeepLink = intent
}
