/*
 * Fills the six dispatching-injector fields of a BaseDaggerApplication, then switches off its
 * injection. injectMembers() reads each provider once, in this order: activity, broadcast
 * receiver, fragment, support fragment, service, content provider. Each value goes to a static
 * setter that writes straight into the instance's field, and initialize() is called last. The
 * static setters can also be called alone, which sets one field without touching the others or
 * calling disableInjection().
 */
package jp.co.cyberagent.valencia.di;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

/**
 * These provider fields are not final, but nothing in this class reassigns them after
 * construction.
 */
public final class AppMembersInjector implements MembersInjector<BaseDaggerApplication> {
  private Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider;

  private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private Provider<DispatchingAndroidInjector<android.support.v4.app.Fragment>> supportFragmentInjectorProvider;

  private Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider;

  private Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider;

  /** Stores each argument in the field of the same name. */
  public AppMembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.support.v4.app.Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjectorProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.broadcastReceiverInjectorProvider = broadcastReceiverInjectorProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.serviceInjectorProvider = serviceInjectorProvider;
    this.contentProviderInjectorProvider = contentProviderInjectorProvider;
  }

  /**
   * All six fields are assigned before initialize(), so disableInjection() runs only once every
   * injector is in place. Each provider's get() is called once per injectMembers() call.
   */
  @Override
  public void injectMembers(BaseDaggerApplication instance) {
    // If a provider throws here or below, the fields set so far stay set, and the later fields and
    // disableInjection() are skipped.
    injectActivityInjector(instance, activityInjectorProvider.get());
    injectBroadcastReceiverInjector(instance, broadcastReceiverInjectorProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
    injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectServiceInjector(instance, serviceInjectorProvider.get());
    injectContentProviderInjector(instance, contentProviderInjectorProvider.get());
    initialize(instance);
  }

  /**
   * Writes directly to the instance field with no null check, so the field must be reachable from
   * this package.
   */
  public static void injectActivityInjector(BaseDaggerApplication instance,
      DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  public static void injectBroadcastReceiverInjector(BaseDaggerApplication instance,
      DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector) {
    instance.broadcastReceiverInjector = broadcastReceiverInjector;
  }

  public static void injectFragmentInjector(BaseDaggerApplication instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  /**
   * The value goes into the field named fragmentSupportInject.
   */
  public static void injectSupportFragmentInjector(BaseDaggerApplication instance,
      DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentSupportInjector) {
    instance.fragmentSupportInject = fragmentSupportInjector;
  }

  public static void injectServiceInjector(BaseDaggerApplication instance,
      DispatchingAndroidInjector<Service> serviceInjector) {
    instance.serviceInjector = serviceInjector;
  }

  public static void injectContentProviderInjector(BaseDaggerApplication instance,
      DispatchingAndroidInjector<ContentProvider> contentProviderInjector) {
    instance.contentProviderInjector = contentProviderInjector;
  }

  /**
   * Only calls disableInjection() on the instance. injectMembers() invokes it after all six
   * setters.
   */
  public static void initialize(BaseDaggerApplication instance) {
    instance.disableInjection();
  }
}
