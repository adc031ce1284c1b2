/*
 * Builds the launch screen's dispatcher from an AppModule, then a LaunchStore bound to it, so
 * createDispatcher runs before createStore.
 */
package jp.co.cyberagent.valencia.ui.launch.di

import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.launch.store.LaunchDispatcher
import jp.co.cyberagent.valencia.ui.launch.store.LaunchStore

class LaunchDispatcherFactory {

    fun createDispatcher(provider: AppModule) = LaunchDispatcher(provider)
    fun createStore(dispatcher: LaunchDispatcher) = LaunchStore(dispatcher)
}
