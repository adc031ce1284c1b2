/*
 * Supplies FollowFeedActions by passing the FollowDispatcher from its provider to
 * FollowModule.provideListDispatcher, so resolving this binding first resolves a dispatcher.
 */
package jp.co.cyberagent.valencia.ui.follow.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.follow.action.FollowDispatcher;
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions;

public final class FollowRouterFactory implements Factory<FollowFeedActions> {
  private final FollowModule module;

  private final Provider<FollowDispatcher> presenterProvider;

  public FollowRouterFactory(FollowModule module, Provider<FollowDispatcher> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public FollowFeedActions get() {
    // Each get() asks presenterProvider for a dispatcher before calling the module. A null result
    // from provideListDispatcher makes checkNotNull throw a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideListDispatcher(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FollowRouterFactory create(FollowModule module,
      Provider<FollowDispatcher> presenterProvider) {
    return new FollowRouterFactory(module, presenterProvider);
  }
}
