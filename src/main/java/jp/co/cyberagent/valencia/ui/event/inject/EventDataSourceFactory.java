/*
 * Supplies an EventDispatcher on demand by asking EventModule to build one from the AppModule that
 * the appConfig provider returns at call time, and rejects a null result; create only forwards to
 * the constructor.
 */
package jp.co.cyberagent.valencia.ui.event.inject;

import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventDispatcher;

public final class EventDataSourceFactory implements dagger.internal.Factory {
  private final EventModule module;

  private final javax.inject.Provider<AppModule> appConfig;

  public EventDataSourceFactory(EventModule module, javax.inject.Provider<AppModule> appConfig) {
    this.module = module;
    this.appConfig = appConfig;
  }

  @Override
  public Object get() {
    return getEventDispatcher();
  }

  /**
   * If provideEventDispatcher returns null, checkNotNull throws NullPointerException with the
   * message below, so no dependent ever receives null.
   */
  public EventDispatcher getEventDispatcher() {
    return dagger.internal.Preconditions.checkNotNull(
        module.provideEventDispatcher(appConfig.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EventDataSourceFactory create(EventModule module,
      javax.inject.Provider<AppModule> appConfig) {
    return new EventDataSourceFactory(module, appConfig);
  }
}
