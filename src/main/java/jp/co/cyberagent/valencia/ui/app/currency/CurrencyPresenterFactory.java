/*
 * Creates a CurrencyPresenter for Dagger. On every call, get reads an AppComponent and a
 * CurrencyRepository from the stored providers and hands them, in that order, to a new presenter.
 * The provider named cacheProvider supplies the repository. create is a static shortcut that
 * builds the same factory as the constructor.
 */
package jp.co.cyberagent.valencia.ui.app.currency;

import jp.co.cyberagent.valencia.data.repository.CurrencyRepository;
import jp.co.cyberagent.valencia.ui.app.AppComponent;

public final class CurrencyPresenterFactory implements dagger.internal.Factory<CurrencyPresenter> {
  private final javax.inject.Provider<AppComponent> appComponentProvider;

  private final javax.inject.Provider<CurrencyRepository> cacheProvider;

  public CurrencyPresenterFactory(
      javax.inject.Provider<AppComponent> appComponentProvider, javax.inject.Provider<CurrencyRepository> cacheProvider) {
    this.appComponentProvider = appComponentProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public CurrencyPresenter get() {
    return new CurrencyPresenter(appComponentProvider.get(), cacheProvider.get());
  }

  public static CurrencyPresenterFactory create(
      javax.inject.Provider<AppComponent> appComponentProvider,
      javax.inject.Provider<CurrencyRepository> cacheProvider) {
    return new CurrencyPresenterFactory(appComponentProvider, cacheProvider);
  }
}
