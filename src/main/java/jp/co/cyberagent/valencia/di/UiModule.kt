/*
 * Binds the ui.app AppComponent to a new RepositoryRegistry; @Reusable allows reuse without
 * guaranteeing one instance.
 */
package jp.co.cyberagent.valencia.di

import dagger.Module
import dagger.Provides
import dagger.Reusable
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.app.AppComponent as UiAppComponent

@Module
class UiModule {

  @Provides
  @Reusable
  fun provideUiApp(): UiAppComponent {
    return RepositoryRegistry()
  }
}
