/*
 * Wraps one Google Analytics tracker that is set up once and reused for every hit. initialize must
 * run before any other member, because the notNull delegates throw until they are assigned.
 * sendHit refreshes the push-notification field, then reads the current user once on the IO
 * scheduler and sets user fields before sending, so the hit goes out after the call returns. The
 * other members only prepare builders or actions for callers.
 */
package jp.co.cyberagent.valencia.util.analytics

import android.content.Context
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.ProductAction
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.UserAgent
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.util.extensions.isReceivePushNotification
import jp.co.cyberagent.valencia.util.extensions.isRejectPushNotification
import kotlin.properties.Delegates

object AnalyticsTracker {

    private var context: Context by Delegates.notNull()
    private var gaTracker: Tracker by Delegates.notNull()
    private var userStore: AccountStreams by Delegates.notNull()
    private var tokenHolder: AccessTokenHolder by Delegates.notNull()

    fun initialize(context: Context, googleAnalytics: GoogleAnalytics, userStore: AccountStreams, tokenHolder: AccessTokenHolder) {
        this.context = context
        gaTracker = googleAnalytics.newTracker("UA-00000000-0")
        gaTracker.enableAdvertisingIdCollection(true)
        gaTracker.set("&cd1", UserAgent.getUserAgent())
        // getClientId reads from gaTracker, so this must stay after the tracker is created above.
        gaTracker.set("&cd11", getClientId())
        this.userStore = userStore
        this.tokenHolder = tokenHolder
    }

    fun sendHit(params: Map<String, String>) {
        val notificationStatus = if (context.isReceivePushNotification()) {
            "true"
        } else if (context.isRejectPushNotification()) {
            "false"
        } else {
            "n/a"
        }
        // Values set on the tracker persist, so they also apply to later hits.
        gaTracker.set("&cd12", notificationStatus)
        userStore.currentUser().firstOrError()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
                val user = it.getOrNull()
                // With no signed-in user, both id fields become an empty string and the
                // social-login field becomes "false".
                val id = user?.id ?: ""
                gaTracker.set("&cd2", (user?.isSocialLogin ?: false).toString())
                gaTracker.set("&cd10", id)
                gaTracker.set("&uid", id)
                // Sent only after the user fields are set so this hit carries them; if currentUser
                // fails, the error is logged and the hit is dropped.
                gaTracker.send(params)
            }, {
                timber.log.Timber.e(it, "error")
            })
    }

    /**
     * Only sets the screen name on the tracker; the returned builder still has to be built and
     * sent.
     */
    fun trackScreen(screenName: String): HitBuilders.ScreenViewBuilder {
        gaTracker.setScreenName(screenName)
        return HitBuilders.ScreenViewBuilder()
    }

    fun newEventBuilder() = HitBuilders.EventBuilder()

    /**
     * Uses the session id held at call time as the transaction id.
     */
    fun createPurchaseAction() = ProductAction(ProductAction.ACTION_PURCHASE).setTransactionId(
        tokenHolder.sessionId
    )

    fun getClientId() = gaTracker.get("&cid")
}
