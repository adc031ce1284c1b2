/*
 * Exposes LifecycleHooks.createActivityCallbacks() as a Dagger Factory, shared through one
 * stateless instance returned by create(). Each get() calls createActivityCallbacks() again. A
 * null result fails at once with a NullPointerException carrying the message shown.
 */
package jp.co.cyberagent.valencia;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityLifecycleCallbacksFactory implements Factory<Application.ActivityLifecycleCallbacks> {
  private static final ActivityLifecycleCallbacksFactory INSTANCE =
      new ActivityLifecycleCallbacksFactory();

  @Override
  public Application.ActivityLifecycleCallbacks get() {
    return provideActivityLifecycleCallbacks();
  }

  public static ActivityLifecycleCallbacksFactory create() {
    return INSTANCE;
  }

  public Application.ActivityLifecycleCallbacks provideActivityLifecycleCallbacks() {
    return Preconditions.checkNotNull(
        LifecycleHooks.createActivityCallbacks(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
