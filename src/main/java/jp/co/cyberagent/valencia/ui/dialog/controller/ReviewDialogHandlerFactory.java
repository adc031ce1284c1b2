/*
 * Builds ReviewDialogHandler objects from three providers: an AppModule, the Android Application
 * and a CommentsRepository. The static create wraps the providers in a factory. Each call to get
 * or createHelper pulls fresh values from all three providers and constructs a new handler, so
 * nothing is cached between calls.
 */
package jp.co.cyberagent.valencia.ui.dialog.controller;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.mapper.CommentsRepository;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;

public final class ReviewDialogHandlerFactory extends Object implements Factory {
  private final Provider<AppModule> contextProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<CommentsRepository> userRepositoryProvider;

  @Override public Object get() {
    return createHelper();
  }

  public ReviewDialogHandlerFactory(Provider<AppModule> contextParam, Provider<Application> applicationParam, Provider<CommentsRepository> userRepositoryParam) {
    this.contextProvider = contextParam;
    this.applicationProvider = applicationParam;
    this.userRepositoryProvider = userRepositoryParam;
  }

  /**
   * The providers are called in constructor-parameter order (AppModule, Application,
   * CommentsRepository); if one throws, no handler is built.
   */
  public ReviewDialogHandler createHelper() {
    return new ReviewDialogHandler(contextProvider.get(), applicationProvider.get(), userRepositoryProvider.get());
  
  }

  /**
   * Creates a new factory backed by the given providers.
   */
  public static ReviewDialogHandlerFactory create(Provider<AppModule> contextParam, Provider<Application> applicationParam, Provider<CommentsRepository> userRepositoryParam) {
    return new ReviewDialogHandlerFactory(contextParam, applicationParam, userRepositoryParam);
  }
}
