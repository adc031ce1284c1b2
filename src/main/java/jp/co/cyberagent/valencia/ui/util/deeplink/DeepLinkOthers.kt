/*
 * Deep link result that holds only an intent, with no fragment or ID.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

import android.content.Intent

data class DeepLinkOthers(override val intent: Intent) : DeepLinkIntent
