/*
 * Supplies the AppComponent returned by UiModule.provideUiApp() and rejects null. There is no
 * provider input and no caching, so each get() calls the module again.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import jp.co.cyberagent.valencia.ui.app.AppComponent;

public final class AppCoordinatorFactory implements Factory {
  private final UiModule module;

  public AppCoordinatorFactory(UiModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provideAppCoordinator();
  }

  public AppComponent provideAppCoordinator() {
    // A null from provideUiApp() throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideUiApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppCoordinatorFactory create(UiModule module) {
    return new AppCoordinatorFactory(module);
  }
}
