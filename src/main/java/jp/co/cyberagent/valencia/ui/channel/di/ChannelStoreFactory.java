/*
 * Produces a ChannelEventSubjects, the type that the presenter and store factories here take as
 * input, from ChannelModule.provideChannelDispatcher given an AppModule from the provider.
 */
package jp.co.cyberagent.valencia.ui.channel.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelEventSubjects;

public final class ChannelStoreFactory
    implements Factory
{
  private final ChannelModule module;
  private final Provider<AppModule> appProvider;

  public ChannelStoreFactory(ChannelModule paramChannelModule, Provider<AppModule> paramProvider)
  {
    module = paramChannelModule;
    appProvider = paramProvider;
  }

  public ChannelEventSubjects provideChannelStore()
  {
    // The module result is checked for null, so a null from provideChannelDispatcher surfaces as a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideChannelDispatcher(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChannelStoreFactory create(ChannelModule paramChannelModule, Provider<AppModule> paramProvider)
  {
    return new ChannelStoreFactory(paramChannelModule, paramProvider);
  }

  @Override
  public Object get()
  {
    return provideChannelStore();
  }
}
