/*
 * Exposes LifecycleHooks.createHooks() as a Dagger Factory, shared through one instance from
 * create(). Each get() calls createHooks() again, and a null result throws a NullPointerException.
 */
package jp.co.cyberagent.valencia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppLifecycleHookFactory implements Factory<AppLifecycleHook> {
  private static final AppLifecycleHookFactory INSTANCE = new AppLifecycleHookFactory();

  @Override
  public AppLifecycleHook get() {
    return provideAppLifecycleHook();
  }

  public static AppLifecycleHookFactory create() {
    return INSTANCE;
  }

  public AppLifecycleHook provideAppLifecycleHook() {
    return Preconditions.checkNotNull(
        LifecycleHooks.createHooks(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
