/*
 * Builds an AppModule by calling DatabaseModule.provideAppState with a BriteDatabase, a
 * JsonConverter and an AppComponent taken from three providers, and rejects a null result. get()
 * and provideAppState() share this path and store nothing. Each call therefore yields whatever the
 * module builds from fresh provider values.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.JsonConverter;
import jp.co.cyberagent.valencia.ui.app.AppComponent;
import jp.co.cyberagent.valencia.ui.app.AppModule;

/**
 * repositoryProvider supplies a JsonConverter and coordinatorProvider an AppComponent. All three
 * providers are read again on each call.
 */
public final class AppModuleFactory implements Factory {
  private final DatabaseModule module;
  private final Provider<com.squareup.sqlbrite2.BriteDatabase> storeProvider;
  private final Provider<JsonConverter> repositoryProvider;
  private final Provider<AppComponent> coordinatorProvider;

  public AppModuleFactory(DatabaseModule module, Provider<com.squareup.sqlbrite2.BriteDatabase> storeProvider,
      Provider<JsonConverter> repositoryProvider,
      Provider<AppComponent> coordinatorProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.repositoryProvider = repositoryProvider;
    this.coordinatorProvider = coordinatorProvider;
  }

  @Override
  public Object get() {
    return provideAppState();
  }

  public AppModule provideAppState() {
    // Java evaluates the arguments left to right: storeProvider is read first, then
    // repositoryProvider, then coordinatorProvider. If one throws, the later ones are not read and
    // the module is not called. A null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAppState(storeProvider.get(), repositoryProvider.get(), coordinatorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModuleFactory create(DatabaseModule module, Provider<com.squareup.sqlbrite2.BriteDatabase> storeProvider,
      Provider<JsonConverter> repositoryProvider,
      Provider<AppComponent> coordinatorProvider) {
    return new AppModuleFactory(module, storeProvider, repositoryProvider, coordinatorProvider);
  }
}
