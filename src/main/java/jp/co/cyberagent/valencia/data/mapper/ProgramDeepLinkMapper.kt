/*
 * Turns a loaded Program into a DeepLinkProgram with the main activity intent, first storing the
 * access token on it.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.content.Context

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkProgram

internal class ProgramDeepLinkMapper(private val accessToken: String?, private val deepLinkResolver: DeepLinkResolverImpl, private val context: Context) : Function<Program, DeepLinkProgram> {

    override fun apply(it: Program) = DeepLinkProgram(MainActivity.launcher.createIntent(context),
            it.apply {
                // Changes the program in place; a null token replaces any token it held.
                this.attribute.accessToken = accessToken
            })
}
