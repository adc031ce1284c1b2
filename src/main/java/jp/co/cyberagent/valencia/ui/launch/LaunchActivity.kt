/*
 * Launch screen that waits for an access token before moving on. In onCreate it subscribes to the
 * account token stream: an empty value shows progress and posts a user request with code 257, and
 * a present value, throttled to one per second, opens the next screen and finishes. LaunchStore
 * error events reveal a retry button whose click re-sends requests based on which codes the store
 * has collected. Most subscriptions are bound through AutoDispose to this activity's lifecycle.
 * Startup also refreshes settings, loads categories and reports the notification setting.
 */
package jp.co.cyberagent.valencia.ui.launch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.NotificationManagerCompat
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar

import kotterknife.bindView

import com.uber.autodispose.AutoDispose

import dagger.android.AndroidInjection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.fetchAndStoreString
import jp.co.cyberagent.valencia.data.mapper.observeFlagSetting
import jp.co.cyberagent.valencia.data.model.AccessToken
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.launch.store.LaunchStore
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.util.extensions.applyFadeTransition
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.analytics.AnalyticsTracker
import jp.co.cyberagent.valencia.util.analytics.sendEvent
import jp.co.cyberagent.valencia.util.analytics.setEnabled
import jp.co.cyberagent.valencia.util.extensions.ViewUtils
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

class LaunchActivity : MaintenanceAwareActivity() {
    @Inject lateinit var launchStore: LaunchStore
    @Inject lateinit var categoriesAction: CategoryLoader
    @Inject lateinit var systemAction: SettingsManager
    @Inject lateinit var userAction: AccountPresenter
    @Inject lateinit var userStore: AccountStreams
    @Inject override lateinit var systemStore: VideoQualityController

    private val logoImage: ImageView by bindView(R.id.logo)
    private val progressBar: ProgressBar by bindView(R.id.progressBar)

    /**
     * Holds the retry button once the error stub is inflated. Null means the error UI has not been
     * shown yet, and showError relies on that to inflate only once.
     */
    private var errorView: View? = null

    /**
     * Lets through only empty Optionals, that is, emissions that carry no token.
     */
    private object FailedTokenFilter : Predicate<Optional<AccessToken>> {
        override fun test(it: Optional<AccessToken>) = !it.isPresent
    }

    private object TruePredicate : Predicate<Boolean> {
        override fun test(it: Boolean) = it
    }

    /**
     * Ignores its argument because TruePredicate upstream already passes only true values.
     */
    private object ActionConsumer : Consumer<Boolean> {
        override fun accept(it: Boolean) {
            AppTracking.trackFirstVisit()
        }
    }

    /**
     * Reads the nested Intent stored by createIntentWithDeepLink. It is null when the activity was
     * started through createIntent.
     */
    private val deepLinkIntent: Intent? by lazy {
        intent.getParcelableExtra<Intent>(KEY_DEEP_LINK_INTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields, including systemStore that
        // overrides the base property, are set before the base onCreate runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.launch_activity)

        fetchAndStoreString()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe()

        // Without a token, show progress and post a user request
        userStore.accessTokenSubject
                .filter(FailedTokenFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe(Consumer {
                    progressBar.show()
                    // Disables the retry button, if it exists, while the request is in flight.
                    // showError enables it again on the next error.
                    errorView?.isEnabled = false

                    // Uses the same code that the retry handler looks for in
                    // launchStore.collectedEvents.
                    userAction.postUser(257)
                })

        // Move on to the next screen once a token is present
        userStore.accessTokenSubject.unwrapPresentFlowable()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe(Consumer { startNextScreen() })

        // Show error when launch data store emits an error event.
        launchStore.observeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe(Consumer { showError() })

        systemAction.refreshMediaToken()
        systemAction.syncVersionState()
        systemAction.applyStoredSetting()
        systemAction.refreshStatus()

        categoriesAction.loadCategories()

        // Records the first visit only when the flag stream emits true.
        observeFlagSetting()
                .filter(TruePredicate)
                .subscribe(ActionConsumer)

        trackPushSetting()
    }

    override fun onDestroy() {
        // Recycles the activity's views before the base teardown runs.
        ViewUtils.recycleActivity(this)
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Applies the fade transition after finishing, so it covers the switch away from this
        // screen.
        applyFadeTransition()
    }

    /**
     * Show an error ViewStub with a retry button.
     * This method is safe to call once or many times.
     */
    private fun showError() {
        // Re-enables the button on every call, so retry works again after a failed request
        // disabled it.
        errorView?.isEnabled = true

        progressBar.hide()
        // Only the first call inflates the stub. Later calls just update the progress and enabled
        // states. A ViewStub is replaced once inflated, so a second lookup would not find it.
        if (errorView != null) {
            return // Suppress many time calling.
        }
        logoImage.hide()

        val stubErrorView = this.findViewById<View>(R.id.stubError) as ViewStub
        val retryButton: Button = stubErrorView.inflate().findViewById<Button>(R.id.retryButton)!!
        retryButton.setThrottledClickListener {
            // Code 257 is checked first, so if both codes were collected, the 257 branch runs and
            // also refreshes status. If neither was collected, the click does nothing.
            if (launchStore.collectedEvents.contains(257)) {
                userAction.postUser(257)
                systemAction.refreshStatus()
            } else if (launchStore.collectedEvents.contains(258)) {
                systemAction.refreshStatus()
            }
        }
        errorView = retryButton
    }

    private fun startNextScreen() {
        val intent = deepLinkIntent
        // Opens the deep link only when it resolves to an activity in this package. Otherwise it
        // falls back to MainActivity.
        if (intent != null && resolvesToOwnPackage(intent)) {
            // Clears the four URI grant flags with an AND against the inverted mask. For example,
            // NEW_TASK|READ (0x10000001) becomes 0x10000000, and other flags are kept.
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            this.startActivity(intent)
            // Finishing removes the launch screen from the back stack.
            finish()
            return
        }

        this.startActivity(MainActivity.createIntent(this@LaunchActivity))
        finish()
    }

    private fun resolvesToOwnPackage(intent: Intent): Boolean {
        // Clearing the selector makes resolution use this intent's own action, data and
        // categories.
        intent.selector = null
        val component = intent.resolveActivity(packageManager) ?: return false
        if (component.packageName != packageName) {
            return false
        }
        // Pins the resolved component, so startActivity launches exactly the activity whose
        // package was checked.
        intent.component = component
        return true
    }

    /**
     * Sends whether push notifications are enabled.
     */
    private fun trackPushSetting() {
        // The label and the enabled value both come from whether app notifications are enabled.
        val hasGCM = NotificationManagerCompat.from(this).areNotificationsEnabled()

        val builder = AnalyticsTracker.newEventBuilder()
                .setCategory("pushNote")
                .setAction("setting")
                .setLabel(if (hasGCM) "on" else "off")
                .setEnabled(hasGCM)
        builder.sendEvent()
    }

    companion object Launcher {
        private const val KEY_DEEP_LINK_INTENT = "deep_link_intent"

        fun createIntent(activity: Activity): Intent {
            return Intent(activity, LaunchActivity::class.java)
        }

        fun createIntentWithDeepLink(activity: Activity, deepLinkIntent: Intent): Intent {
            return Intent(activity, LaunchActivity::class.java)
                    .putExtra(KEY_DEEP_LINK_INTENT, deepLinkIntent)
        }
    }
}
