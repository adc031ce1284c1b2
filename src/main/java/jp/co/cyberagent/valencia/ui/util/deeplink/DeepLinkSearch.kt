/*
 * Holds a search query together with the intent and fragment that this search deep link provides.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

import android.content.Intent
import android.support.v4.app.Fragment

data class DeepLinkSearch(
    override val intent: Intent,
    override val fragment: Fragment,
    val query: String
) : DeepLinkFragment, DeepLinkIntent
