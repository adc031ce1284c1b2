/*
 * Supplies the TrackService from the data.track package by handing the Retrofit from
 * retrofitProvider to ServiceModule.provideTrackService, and rejects null. get() only calls
 * provideTrackService(). No instance is held, so each call repeats the provider read and the
 * module call.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.track.TrackService;

import retrofit2.Retrofit;

public final class TrackServiceFactory implements Factory {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public TrackServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provideTrackService();
  }

  public TrackService provideTrackService() {
    // If the module returns null, this throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideTrackService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new TrackServiceFactory(module, retrofitProvider);
  }
}
