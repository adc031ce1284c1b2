/*
 * Keeps a private AppComponent reference but declares no members.
 */
package jp.co.cyberagent.valencia.ui.app.footprint

import jp.co.cyberagent.valencia.ui.app.AppComponent

class FootPrintHolder(private val provider: AppComponent)
