/*
 * Hands out CheerErrorMapper objects through Dagger's Factory interface. The two providers are
 * captured at construction, and each get() takes one value from each and passes them straight to
 * the mapper's constructor, with nothing cached between calls.
 */
package jp.co.cyberagent.valencia.ui.app.cheer;

import android.app.Application;

import jp.co.cyberagent.valencia.ui.app.AppComponent;

/**
 * Each get() builds a new CheerErrorMapper from the application and the app component.
 */
public final class CheerErrorMapperFactory implements dagger.internal.Factory<CheerErrorMapper> {
  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<AppComponent> appComponentProvider;

  /**
   * Stores the providers without calling them or checking for null, so a missing dependency is
   * only noticed in get().
   */
  public CheerErrorMapperFactory(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AppComponent> appComponentProvider) {
    this.applicationProvider = applicationProvider;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public CheerErrorMapper get() {
    // Application comes first, matching the mapper's constructor.
    return new CheerErrorMapper(applicationProvider.get(), appComponentProvider.get());
  }

  public static CheerErrorMapperFactory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AppComponent> appComponentProvider) {
    return new CheerErrorMapperFactory(applicationProvider, appComponentProvider);
  }
}
