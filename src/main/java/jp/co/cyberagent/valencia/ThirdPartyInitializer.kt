/*
 * Implements AppLifecycleHook so that app creation starts Fabric with Crashlytics, then
 * initializes the Twitter kit from a consumer key/secret pair with debug off, then plants a
 * CrashlyticsTree into Timber, in that order. Termination does nothing.
 */
package jp.co.cyberagent.valencia

import android.app.Application
import com.crashlytics.android.Crashlytics
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import io.fabric.sdk.android.Fabric
import jp.co.cyberagent.valencia.util.CrashlyticsTree
import timber.log.Timber

class ThirdPartyInitializer : AppLifecycleHook {

  override fun onCreateApp(application: Application) {
    Fabric.with(application, Crashlytics())

    val config = TwitterConfig.Builder(application)
            .twitterAuthConfig(TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
            .debug(false)
            .build()
    Twitter.initialize(config)

    Timber.plant(CrashlyticsTree())
  }

  override fun onTerminateApp(application: Application) {
    // no-op
  }
}
