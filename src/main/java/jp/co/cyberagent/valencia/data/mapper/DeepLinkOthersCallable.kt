/*
 * Wraps an already built DeepLinkOthers in a Callable whose call() hands it back unchanged as a
 * DeepLink.
 */
package jp.co.cyberagent.valencia.data.mapper

import java.util.concurrent.Callable

import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLink
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkOthers

internal class DeepLinkOthersCallable(private val others: DeepLinkOthers) : Callable<DeepLink> {
    override fun call(): DeepLink = others
}
