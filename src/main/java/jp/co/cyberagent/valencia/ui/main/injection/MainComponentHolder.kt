package jp.co.cyberagent.valencia.ui.main.injection

import dagger.android.AndroidInjector
import jp.co.cyberagent.valencia.di.FeatureMainComponent
import jp.co.cyberagent.valencia.di.BaseDaggerApplication
import jp.co.cyberagent.valencia.di.InjectorComponent

object MainComponentHolder : BaseDaggerApplication() {
    /**
     * Unset until applicationInjector2 runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainComponent: MainComponent

    override fun applicationInjector2(daggerComponent: InjectorComponent): AndroidInjector<out BaseDaggerApplication> {
        // The cast throws ClassCastException unless the component passed in is an FeatureMainComponent.
        // Each call builds a new component, replacing the previous one and its singletons.
        mainComponent = MainComponentImpl.builder()
            .appComponent(daggerComponent as FeatureMainComponent)
            .build()

        return mainComponent
    }
}
