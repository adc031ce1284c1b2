/*
 * Deep link result with just an intent and a fragment, and no extra ID.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

import android.content.Intent
import android.support.v4.app.Fragment

data class DeepLinkNormal(override val intent: Intent, override val fragment: Fragment) : DeepLinkFragment, DeepLinkIntent
