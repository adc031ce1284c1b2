/*
 * Supplies an OnetimePasswordDispatcher by handing the AppModule from settingsProvider to the
 * module's provideDispatcher and rejecting null.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordDispatcher;

public final class ProvideInputInteractorFactory implements Factory<OnetimePasswordDispatcher> {
  private final OnetimePasswordModule module;

  private final Provider<AppModule> settingsProvider;

  public ProvideInputInteractorFactory(
      OnetimePasswordModule module,
      Provider<AppModule> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public OnetimePasswordDispatcher get() {
    return provide();
  }

  public OnetimePasswordDispatcher provide() {
    // Null from provideDispatcher throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideDispatcher(settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideInputInteractorFactory create(
      OnetimePasswordModule module,
      Provider<AppModule> settingsProvider) {
    return new ProvideInputInteractorFactory(module, settingsProvider);
  }
}
