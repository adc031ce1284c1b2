/*
 * Gives the program guide action and store one shared cache, taken from the app module, on top of
 * the common dispatcher behavior such as onError.
 */
package jp.co.cyberagent.valencia.ui.programguide.flux

import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.programguide.cache.ProgramGuideCache

class ProgramGuideDispatcher(provider: AppModule) : ActionDispatcher(provider) {

    val cache: ProgramGuideCache = provider.programGuideCache

}
