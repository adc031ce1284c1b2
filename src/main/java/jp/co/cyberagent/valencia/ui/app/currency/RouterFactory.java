package jp.co.cyberagent.valencia.ui.app.currency;

import android.app.Application;

import jp.co.cyberagent.valencia.ui.app.AppComponent;

/**
 * Builds a fresh CurrencyViewModel on each get() from the application and the component.
 */
public final class RouterFactory implements dagger.internal.Factory<CurrencyViewModel> {
  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<AppComponent> appComponentProvider;

  public RouterFactory(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AppComponent> appComponentProvider) {
    this.applicationProvider = applicationProvider;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public CurrencyViewModel get() {
    // Application comes before the component, matching the view model's constructor.
    return new CurrencyViewModel(applicationProvider.get(), appComponentProvider.get());
  }

  public static RouterFactory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AppComponent> appComponentProvider) {
    return new RouterFactory(applicationProvider, appComponentProvider);
  }
}
