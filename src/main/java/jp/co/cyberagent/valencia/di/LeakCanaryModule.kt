/*
 * Installs LeakCanary on the application and provides the returned RefWatcher; the singleton scope
 * means installation happens once per component.
 */
package jp.co.cyberagent.valencia.di

import android.app.Application
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object LeakCanaryModule {

    @Provides
    @Singleton
    @JvmStatic
    fun installLeakCanary(application: Application): RefWatcher {
        return LeakCanary.install(application)
    }
}
