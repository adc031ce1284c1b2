package jp.co.cyberagent.valencia.di

import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.data.NetworkModule

@Singleton
@Component(
        modules = [
            AndroidInjectionModule::class,
            AndroidSupportInjectionModule::class,
            AppProvisionModule::class,
            NetworkModule::class,
            StorageModule::class,
            DatabaseModule::class,
            AppBuilderModule::class
        ]
)
/**
 * AndroidInjectionModule supplies the maps behind each DispatchingAndroidInjector, and
 * AndroidInjector.Builder binds the FeatureMainApp instance.
 */
interface AppComponent4 : AndroidInjector<FeatureMainApp>, AppProvisions, InjectorComponent, ExposedComponent {

    override fun inject(instance: FeatureMainApp)

    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<FeatureMainApp>() {
        // Lets the caller supply a configured StorageModule instead of one Dagger would create.
        abstract fun storageModule(storageModule:StorageModule):Builder
    }
}
