package jp.co.cyberagent.valencia.di

import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter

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
interface FeatureMainComponent : AndroidInjector<FeatureMainApp>, AppProvisions, InjectorComponent, ExposedComponent {

    override fun inject(instance: FeatureMainApp)

    // The player presenter and follow action under the names MainComponentImpl's subcomponents ask for.
    fun appState(): ProgramPlayerPresenter
    fun listPresenter(): ProgramPlayerPresenter
    fun channelListState(): FollowAction

    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<FeatureMainApp>() {
        // Lets the caller supply a configured DatabaseModule instead of one Dagger would create.
        abstract fun databaseModule(databaseModule:DatabaseModule):Builder
    }
}
