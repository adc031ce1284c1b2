/*
 * Creates a CurrencyViewModel for Dagger. On every get call it takes an Application and an
 * AppComponent from the stored providers and passes them, in that order, to a new view model.
 * Nothing is cached here, so each get yields a separate CurrencyViewModel. The static create
 * method wraps the constructor without extra work.
 */
package jp.co.cyberagent.valencia.ui.app.currency;

import android.app.Application;

import jp.co.cyberagent.valencia.ui.app.AppComponent;

public final class CurrencyViewModelFactory implements dagger.internal.Factory<CurrencyViewModel> {
  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<AppComponent> appComponentProvider;

  public CurrencyViewModelFactory(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AppComponent> appComponentProvider) {
    this.applicationProvider = applicationProvider;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public CurrencyViewModel get() {
    return new CurrencyViewModel(applicationProvider.get(), appComponentProvider.get());
  }

  public static CurrencyViewModelFactory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AppComponent> appComponentProvider) {
    return new CurrencyViewModelFactory(applicationProvider, appComponentProvider);
  }
}
