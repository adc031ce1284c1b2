/*
 * Carries a ranking category id along with the intent and fragment that this deep link provides.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

import android.content.Intent
import android.support.v4.app.Fragment

data class DeepLinkRankingDetail(override val intent: Intent, override val fragment: Fragment, val categoryId: String) : DeepLinkFragment, DeepLinkIntent
