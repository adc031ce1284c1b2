/*
 * Supplies a FollowDispatcher to Dagger. It takes a value from the AppModule provider, passes it
 * to FollowModule.provideDispatcher and refuses a null result.
 */
package jp.co.cyberagent.valencia.ui.follow.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.follow.action.FollowDispatcher;

public final class FollowPresenterFactory implements Factory<FollowDispatcher> {
  private final FollowModule module;

  private final Provider<AppModule> contextProvider;

  public FollowPresenterFactory(FollowModule module, Provider<AppModule> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FollowDispatcher get() {
    // The AppModule provider is asked on every get(). If provideDispatcher returns null,
    // checkNotNull throws a NullPointerException with this message instead of returning.
    return Preconditions.checkNotNull(
        module.provideDispatcher(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FollowPresenterFactory create(FollowModule module, Provider<AppModule> contextProvider) {
    return new FollowPresenterFactory(module, contextProvider);
  }
}
