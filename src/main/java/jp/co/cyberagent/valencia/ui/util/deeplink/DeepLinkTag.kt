/*
 * Pairs a tag name with the intent and fragment that this tag deep link provides.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

import android.content.Intent
import android.support.v4.app.Fragment

data class DeepLinkTag(override val intent: Intent, override val fragment: Fragment, val tagName: String) : DeepLinkFragment, DeepLinkIntent
