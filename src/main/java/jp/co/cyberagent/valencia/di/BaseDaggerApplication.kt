/*
 * Acts as the app-wide Dagger-android entry point, holding dispatching injectors for activities,
 * services and support fragments and exposing them through the Has*Injector interfaces. inject
 * first runs the application injector returned by applicationInjector2, once until reinject is
 * called, and then injects the given object with the injector matching its runtime type. The
 * pending flag is cleared only through disableInjection, which the application injector must
 * trigger while it injects. reinject sets the flag again, so the next inject repeats application
 * injection.
 */
package jp.co.cyberagent.valencia.di

import android.app.Activity
import android.app.Fragment
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.Context
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

abstract class BaseDaggerApplication : HasActivityInjector, HasServiceInjector, HasSupportFragmentInjector {

    @Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Activity>
    lateinit var fragmentInjector: DispatchingAndroidInjector<android.app.Fragment?>
    @Inject
    lateinit var fragmentSupportInject: DispatchingAndroidInjector<android.support.v4.app.Fragment>
    @Inject
    lateinit var serviceInjector: DispatchingAndroidInjector<Service>
    lateinit var broadcastReceiverInjector: DispatchingAndroidInjector<BroadcastReceiver?>
    lateinit var contentProviderInjector: DispatchingAndroidInjector<ContentProvider?>
    /**
     * `true` until the application injector has injected `this` and
     * [disableInjection] was called; checked again right after injecting.
     */
    @Volatile
    private var injectionPending = true

    /**
     * Subclasses return the component's injector for the application. The result is cast unchecked
     * and must not be null, or the cast throws.
     */
    abstract fun applicationInjector2(daggerComponent: InjectorComponent): AndroidInjector<out BaseDaggerApplication?>?

    open fun dispatchingActivityInjector(): DispatchingAndroidInjector<Activity> {
        return activityInjector
    }

    open fun dispatchingServiceInjector(): DispatchingAndroidInjector<Service> {
        return serviceInjector
    }

    open fun dispatchingFragmentSupportInjector(): DispatchingAndroidInjector<android.support.v4.app.Fragment> {
        return fragmentSupportInject
    }

    override fun activityInjector(): AndroidInjector<Activity> {
        return dispatchingActivityInjector()
    }

    override fun serviceInjector(): AndroidInjector<Service> {
        return dispatchingServiceInjector()
    }

    override fun supportFragmentInjector(): AndroidInjector<android.support.v4.app.Fragment> {
        return dispatchingFragmentSupportInjector()
    }

    fun inject(daggerComponent: InjectorComponent, dependerContext: Context) {
        // Application injection comes first so that the dispatching injectors used below are set
        // before they are read.
        injectApplication(daggerComponent)
        // Fragments, receivers and providers are not Contexts, hence the checks through Any
        if (dependerContext is Activity) {
            // The checks run in order and the first match wins, starting with Activity; an object
            // of none of these types gets only the application injection.
            activityInjector.inject(dependerContext)
        } else if ((dependerContext as Any) is android.support.v4.app.Fragment) {
            fragmentSupportInject.inject(dependerContext as android.support.v4.app.Fragment)
        } else if (dependerContext is Service) {
            serviceInjector.inject(dependerContext)
        } else if ((dependerContext as Any) is BroadcastReceiver) {
            broadcastReceiverInjector.inject(dependerContext as BroadcastReceiver)
        } else if ((dependerContext as Any) is Fragment) {
            fragmentInjector.inject(dependerContext as Fragment)
        } else if ((dependerContext as Any) is ContentProvider) {
            contentProviderInjector.inject(dependerContext as ContentProvider)
        }
    }

    fun reinject(daggerComponent: InjectorComponent, dependerContext: Context) {
        // Forcing the flag makes injectApplication run the application injector again before
        // dependerContext is injected.
        injectionPending = true
        inject(daggerComponent, dependerContext)
    }

    private fun injectApplication(daggerComponent: InjectorComponent) {
        if (injectionPending) {
            // Double-checked locking: the volatile read skips the lock once injection is done, and
            // the second check inside the lock stops two threads from injecting the application
            // twice.
            synchronized(this) {
                if (injectionPending) {
                    val appInjector = applicationInjector2(daggerComponent) as AndroidInjector<BaseDaggerApplication>
                    appInjector.inject(this)
                    // If the flag is still pending, the returned injector never led to
                    // disableInjection, so injection is treated as failed.
                    if (injectionPending) {
                        throw IllegalStateException("The AndroidInjector returned from applicationInjector() did not inject the DaggerApplication")
                    }
                }
            }
        }
    }

    fun disableInjection() {
        injectionPending = false
    }
}
