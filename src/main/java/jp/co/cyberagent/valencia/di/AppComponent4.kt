package jp.co.cyberagent.valencia.di

import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import jp.co.cyberagent.valencia.FeatureMainApp

@Singleton
@Component(
        modules = [
            AndroidInjectionModule::class,
            AndroidSupportInjectionModule::class,
            DatabaseModule::class
        ],
        dependencies = [AppComponent::class]
)
/**
 * AndroidInjectionModule supplies the maps behind each DispatchingAndroidInjector, and
 * AndroidInjector.Builder binds the FeatureMainApp instance.
 */
interface AppComponent4 : AndroidInjector<FeatureMainApp>, AppProvisions, InjectorComponent, ExposedComponent {

    override fun inject(instance: FeatureMainApp)

    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<FeatureMainApp>() {
        // Lets the caller supply a configured DatabaseModule instead of one Dagger would create.
        abstract fun databaseModule(databaseModule:DatabaseModule):Builder
    }
}
