/*
 * Contract for resolving a URL into in-app navigation, with an optional immediate flag and a
 * program to pass along.
 */
package jp.co.cyberagent.valencia.ui.app.deeplink

import android.content.Context
import jp.co.cyberagent.valencia.data.model.Program

interface AppDeepLinker {

    fun appDeepLink(context: Context, url: String, immediately: Boolean = false, program: Program? = null)

}
