/*
 * Declares the root Dagger graph from the network, database, service and UI modules plus
 * dagger.android support. It injects ValenciaApp and exposes the AppProvisions getters, and it can
 * be built only after an Application is bound through its Builder.
 */
package jp.co.cyberagent.valencia.di

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import jp.co.cyberagent.valencia.ValenciaApp
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.db.DatabaseModule

@Component(modules = arrayOf(NetworkModule::class, DatabaseModule::class, ServiceModule::class, UiModule::class, AndroidSupportInjectionModule::class))
interface AppComponent : AndroidInjector<ValenciaApp>, AppProvisions, InjectorComponent {

    override fun inject(app: ValenciaApp)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun bindApplication(application: Application): Builder
        fun build(): AppComponent
    }
}
