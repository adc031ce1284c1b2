/*
 * Creates a ModelUpdateDispatcher for Dagger. Each get call pulls one AppModule and one
 * DatabaseRepository from the stored providers and passes them, in that order, to a new
 * dispatcher. The static create method does the same wiring as the constructor, and nothing is
 * cached between calls.
 */
package jp.co.cyberagent.valencia.ui.app;

import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository;

public final class ModelUpdateDispatcherFactory implements dagger.internal.Factory<ModelUpdateDispatcher> {
  private final javax.inject.Provider<AppModule> appProvider;

  private final javax.inject.Provider<DatabaseRepository> dataProvider;

  public ModelUpdateDispatcherFactory(
      javax.inject.Provider<AppModule> appProvider,
      javax.inject.Provider<DatabaseRepository> dataProvider) {
    this.appProvider = appProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public ModelUpdateDispatcher get() {
    return new ModelUpdateDispatcher(appProvider.get(), dataProvider.get());
  }

  public static ModelUpdateDispatcherFactory create(
      javax.inject.Provider<AppModule> appProvider,
      javax.inject.Provider<DatabaseRepository> dataProvider) {
    return new ModelUpdateDispatcherFactory(appProvider, dataProvider);
  }
}
