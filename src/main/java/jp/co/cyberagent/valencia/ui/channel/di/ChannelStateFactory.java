/*
 * Produces a ChannelStore by passing a ChannelEventSubjects from its provider to
 * ChannelModule.provideChannelAction, and rejects a null result through
 * Preconditions.checkNotNull.
 */
package jp.co.cyberagent.valencia.ui.channel.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelEventSubjects;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore;

public final class ChannelStateFactory
    implements Factory
{
  private final ChannelModule module;
  private final Provider<ChannelEventSubjects> storeProvider;

  public ChannelStateFactory(ChannelModule paramChannelModule, Provider<ChannelEventSubjects> paramProvider)
  {
    module = paramChannelModule;
    storeProvider = paramProvider;
  }

  public ChannelStore provideChannelState()
  {
    // The provider is read afresh on each call, so the store gets whatever ChannelEventSubjects
    // instance that provider hands out at that moment.
    return Preconditions.checkNotNull(module.provideChannelAction(storeProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChannelStateFactory create(ChannelModule paramChannelModule, Provider<ChannelEventSubjects> paramProvider)
  {
    return new ChannelStateFactory(paramChannelModule, paramProvider);
  }

  @Override
  public Object get()
  {
    // Raw Factory entry point; returns the same value as provideChannelState, typed as Object.
    return provideChannelState();
  }
}
