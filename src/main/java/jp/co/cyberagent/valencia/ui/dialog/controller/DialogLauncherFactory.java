/*
 * Builds DialogLauncherImpl objects from an AppModule supplied by a provider; get and
 * createController both construct a new instance on every call.
 */
package jp.co.cyberagent.valencia.ui.dialog.controller;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;

/**
 * Implements the raw Factory type, so get is typed as returning Object and callers must cast its
 * result to DialogLauncherImpl.
 */
public final class DialogLauncherFactory extends Object implements Factory {
  private final Provider<AppModule> contextProvider;

  @Override public Object get() {
    return createController();
  }

  public DialogLauncherFactory(Provider<AppModule> contextParam) {
    this.contextProvider = contextParam;
  }

  public DialogLauncherImpl createController() {
    return new DialogLauncherImpl(contextProvider.get());
  
  }

  /**
   * Creates a new factory backed by the given provider.
   */
  public static DialogLauncherFactory create(Provider<AppModule> contextParam) {
    return new DialogLauncherFactory(contextParam);
  }
}
