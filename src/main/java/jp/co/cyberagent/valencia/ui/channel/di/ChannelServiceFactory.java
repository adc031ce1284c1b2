/*
 * Builds a ChannelPresenter by calling ChannelModule.provideChannelPresenter with five
 * dependencies, each taken from its provider at the moment of the call. The result goes through
 * dagger's Preconditions.checkNotNull, so a null from the module becomes a NullPointerException
 * with the fixed message instead of a null presenter. The untyped get from the raw Factory
 * interface just delegates, so callers holding this as a Factory receive an Object they must cast.
 */
package jp.co.cyberagent.valencia.ui.channel.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository;
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelEventSubjects;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter;

public final class ChannelServiceFactory
    implements Factory
{
  /**
   * Module whose provideChannelPresenter does the actual construction; this class only gathers its
   * arguments.
   */
  private final ChannelModule module;
  private final Provider<ChannelEventSubjects> storeProvider;
  private final Provider<ChannelRepository> localProvider;
  private final Provider<ProgramRepository> remoteProvider;
  private final Provider<FollowingRepository> cacheProvider;
  private final Provider<ProjectRepository> prefsProvider;

  public ChannelServiceFactory(ChannelModule paramChannelModule, Provider<ChannelEventSubjects> paramProvider1, Provider<ChannelRepository> paramProvider2, Provider<ProgramRepository> paramProvider3, Provider<FollowingRepository> paramProvider4, Provider<ProjectRepository> paramProvider5)
  {
    module = paramChannelModule;
    storeProvider = paramProvider1;
    localProvider = paramProvider2;
    remoteProvider = paramProvider3;
    cacheProvider = paramProvider4;
    prefsProvider = paramProvider5;
  }

  public ChannelPresenter provideChannelService()
  {
    // Argument order follows the constructor: event subjects, channel repository, program
    // repository, following repository, project repository. The field names storeProvider,
    // localProvider and the rest are only labels; the types fix which value goes where.
    return Preconditions.checkNotNull(module.provideChannelPresenter(storeProvider.get(), localProvider.get(), remoteProvider.get(), cacheProvider.get(), prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; nothing is resolved until provideChannelService or get runs.
   */
  public static ChannelServiceFactory create(ChannelModule paramChannelModule, Provider<ChannelEventSubjects> paramProvider1, Provider<ChannelRepository> paramProvider2, Provider<ProgramRepository> paramProvider3, Provider<FollowingRepository> paramProvider4, Provider<ProjectRepository> paramProvider5)
  {
    return new ChannelServiceFactory(paramChannelModule, paramProvider1, paramProvider2, paramProvider3, paramProvider4, paramProvider5);
  }

  @Override
  public Object get()
  {
    return provideChannelService();
  }
}
