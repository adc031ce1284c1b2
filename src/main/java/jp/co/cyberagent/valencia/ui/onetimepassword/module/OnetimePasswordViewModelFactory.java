/*
 * Supplies an OnetimePasswordViewModel by passing a dispatcher from interactorProvider to the
 * module's provideViewModel and refusing a null result.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordDispatcher;
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordViewModel;

public final class OnetimePasswordViewModelFactory implements Factory<OnetimePasswordViewModel> {
  private final OnetimePasswordModule module;

  private final Provider<OnetimePasswordDispatcher> interactorProvider;

  public OnetimePasswordViewModelFactory(
      OnetimePasswordModule module,
      Provider<OnetimePasswordDispatcher> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  /**
   * get and provide do the same work; nothing is cached, so every call fetches a dispatcher and
   * runs provideViewModel again.
   */
  @Override
  public OnetimePasswordViewModel get() {
    return provide();
  }

  public OnetimePasswordViewModel provide() {
    // A null from the module throws NullPointerException carrying this message instead of reaching
    // the caller.
    return Preconditions.checkNotNull(
        module.provideViewModel(interactorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OnetimePasswordViewModelFactory create(
      OnetimePasswordModule module,
      Provider<OnetimePasswordDispatcher> interactorProvider) {
    return new OnetimePasswordViewModelFactory(module, interactorProvider);
  }
}
