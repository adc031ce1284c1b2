/*
 * Dagger component for the main feature, scoped @Singleton and built from MainModule plus the
 * provisions FeatureMainComponent exposes.
 */
package jp.co.cyberagent.valencia.ui.main.injection

import dagger.Component
import dagger.android.AndroidInjector
import javax.inject.Singleton
import jp.co.cyberagent.valencia.di.FeatureMainComponent
import jp.co.cyberagent.valencia.di.AppProvisions
import jp.co.cyberagent.valencia.di.ExposedComponent
import jp.co.cyberagent.valencia.di.InjectorComponent

@Component(modules = [MainModule::class], dependencies = [FeatureMainComponent::class])
@Singleton
interface MainComponent : AndroidInjector<MainComponentHolder>, AppProvisions, InjectorComponent, ExposedComponent, MainDependencies{
    /**
     * Dagger's generated build throws IllegalStateException if appComponent was not called, since
     * FeatureMainComponent is a required dependency.
     */
    @Component.Builder
    interface Builder {

        fun build(): MainComponent
        fun appComponent(appComponent: FeatureMainComponent): Builder

    }
}
