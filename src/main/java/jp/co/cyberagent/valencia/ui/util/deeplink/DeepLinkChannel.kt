/*
 * Deep link result that holds an intent, a fragment and a channel ID string.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

import android.content.Intent
import android.support.v4.app.Fragment

data class DeepLinkChannel(override val intent: Intent, override val fragment: Fragment, val channelId : String) : DeepLinkFragment, DeepLinkIntent
