/*
 * Gives the launch screen its own ActionDispatcher type without added behavior.
 */
package jp.co.cyberagent.valencia.ui.launch.store

import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule

class LaunchDispatcher(provider: AppModule) : ActionDispatcher(provider)
