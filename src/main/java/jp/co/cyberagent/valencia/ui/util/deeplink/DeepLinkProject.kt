/*
 * Deep link result that holds an intent, a fragment and a project ID string.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

import android.content.Intent
import android.support.v4.app.Fragment

data class DeepLinkProject(override val intent: Intent, override val fragment: Fragment, val projectId : String) : DeepLinkFragment, DeepLinkIntent
