/*
 * Supplies a LeakCanary RefWatcher by passing the Application from applicationProvider to the
 * static LeakCanaryModule.installLeakCanary; no module instance is involved. get() delegates to
 * provideEventBus(), and since nothing is cached, each call runs installLeakCanary again.
 */
package jp.co.cyberagent.valencia.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RefWatcherFactory implements Factory {
  private final Provider<Application> applicationProvider;

  public RefWatcherFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    return provideEventBus();
  }

  public com.squareup.leakcanary.RefWatcher provideEventBus() {
    // A null RefWatcher throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        LeakCanaryModule.installLeakCanary(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RefWatcherFactory create(Provider<Application> applicationProvider) {
    return new RefWatcherFactory(applicationProvider);
  }
}
