package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds DeepLinkResolverImpl from two repositories rather than services. Unless those repository
 * bindings are scoped, each get() also builds new ChannelRepository and ProgramRepository
 * instances.
 */
public final class DeepLinkResolverFactory implements Factory {
  private final Provider<ChannelRepository> channelProvider;
  private final Provider<ProgramRepository> feedProvider;

  @Override
  public Object get() {
    return create();
  }

  public DeepLinkResolverFactory(
      Provider<ChannelRepository> channelProvider,
      Provider<ProgramRepository> feedProvider
  ) {
    this.channelProvider = channelProvider;
    this.feedProvider = feedProvider;
  }

  public DeepLinkResolverImpl create() {
    return new DeepLinkResolverImpl(channelProvider.get(), feedProvider.get());
  }

  public static DeepLinkResolverFactory create(
      Provider<ChannelRepository> channelProvider,
      Provider<ProgramRepository> feedProvider
  ) {
    return new DeepLinkResolverFactory(channelProvider, feedProvider);
  }
}
