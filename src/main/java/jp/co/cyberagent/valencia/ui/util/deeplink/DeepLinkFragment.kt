/*
 * Adds a fragment to a deep link result; it does not itself extend DeepLink.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

import android.support.v4.app.Fragment

interface DeepLinkFragment {
    val fragment: Fragment
}
