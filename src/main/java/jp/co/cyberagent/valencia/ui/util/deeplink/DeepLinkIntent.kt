/*
 * Deep link subtype exposing an intent; every result class here except DeepLinkInstantApps
 * implements it.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

import android.content.Intent

interface DeepLinkIntent : DeepLink {
    val intent: Intent
}
