/*
 * Builds a TrackRepository for Dagger from four providers held in final fields. The constructor
 * and create both take them as application, dao, service, converter. Each get call reads every
 * provider once and hands the results to a new TrackRepository. Nothing is cached between calls,
 * so sharing depends on the bindings behind the providers.
 */
package jp.co.cyberagent.valencia.data.track;

import android.app.Application;

import jp.co.cyberagent.valencia.data.JsonConverter;

public final class TrackManagerFactory implements dagger.internal.Factory<TrackRepository> {
  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<JsonConverter> analyticsProvider;

  private final javax.inject.Provider<TrackService> trackServiceProvider;

  private final javax.inject.Provider<TrackDao> trackStoreProvider;

  public TrackManagerFactory(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<TrackDao> trackStoreProvider,
      javax.inject.Provider<TrackService> trackServiceProvider,
      javax.inject.Provider<JsonConverter> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.analyticsProvider = analyticsProvider;
    this.trackServiceProvider = trackServiceProvider;
    this.trackStoreProvider = trackStoreProvider;
  }

  @Override
  public TrackRepository get() {
    // Arguments go in the order application, dao, service, converter. This follows the factory's
    // parameter order rather than the field declaration order, so this list must stay aligned with
    // the TrackRepository constructor even if the fields are moved.
    return new TrackRepository(
        applicationProvider.get(),
        trackStoreProvider.get(),
        trackServiceProvider.get(),
        analyticsProvider.get());
  }

  public static TrackManagerFactory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<TrackDao> trackStoreProvider,
      javax.inject.Provider<TrackService> trackServiceProvider,
      javax.inject.Provider<JsonConverter> analyticsProvider) {
    return new TrackManagerFactory(
        applicationProvider, trackStoreProvider, trackServiceProvider, analyticsProvider);
  }
}
