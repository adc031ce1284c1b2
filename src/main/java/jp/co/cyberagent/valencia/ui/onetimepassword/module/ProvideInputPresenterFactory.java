/*
 * Supplies an OnetimePasswordPresenter from the module's providePresenter. Its inputs are a
 * dispatcher from interactorProvider and a repository from settingsProvider, and a null result is
 * refused.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository;
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordDispatcher;
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordPresenter;

public final class ProvideInputPresenterFactory implements Factory<OnetimePasswordPresenter> {
  private final OnetimePasswordModule module;

  private final Provider<OnetimePasswordDispatcher> interactorProvider;

  private final Provider<OnetimePasswordRepository> settingsProvider;

  public ProvideInputPresenterFactory(
      OnetimePasswordModule module,
      Provider<OnetimePasswordDispatcher> interactorProvider,
      Provider<OnetimePasswordRepository> settingsProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public OnetimePasswordPresenter get() {
    return provide();
  }

  public OnetimePasswordPresenter provide() {
    // Java evaluates arguments left to right, so the dispatcher is fetched before the repository.
    // A throw from the first get() means the second provider is never asked. A null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providePresenter(interactorProvider.get(), settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideInputPresenterFactory create(
      OnetimePasswordModule module,
      Provider<OnetimePasswordDispatcher> interactorProvider,
      Provider<OnetimePasswordRepository> settingsProvider) {
    // Argument order matches the constructor; the two Provider types differ, so a swap would not
    // compile.
    return new ProvideInputPresenterFactory(module, interactorProvider, settingsProvider);
  }
}
