/*
 * Supplies a new ChannelRepository on every request, wrapping whatever ChannelService the injected
 * provider returns at that moment.
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.ChannelService;

public final class ChannelDataSourceFactory implements Factory {
  private final Provider<ChannelService> serviceProvider;

  @Override
  public Object get() {
    return create();
  }

  public ChannelDataSourceFactory(
      Provider<ChannelService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public ChannelRepository create() {
    // Each call constructs another repository, and the service provider is called once per build.
    return new ChannelRepository(serviceProvider.get());
  }

  public static ChannelDataSourceFactory create(
      Provider<ChannelService> serviceProvider
  ) {
    return new ChannelDataSourceFactory(serviceProvider);
  }
}
