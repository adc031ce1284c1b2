/*
 * Stores user settings through preference accessors on the Application and runs AppRepository
 * requests whose results end up in preferences, in log output or in the shared SettingsSubjects
 * processors. Other code learns about connectivity, the advertising ID and refresh completion only
 * by subscribing to those processors. syncVersionState and fetchAdvertisingId return their
 * Disposable so the caller can cancel them. The other requests are subscribed and left to finish
 * on their own.
 */
package jp.co.cyberagent.valencia.ui.app.store

import android.app.Application
import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import timber.log.Timber
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.mapper.AppRepository
import jp.co.cyberagent.valencia.data.mapper.saveVideoQuality
import jp.co.cyberagent.valencia.data.mapper.setPersistedFlag
import jp.co.cyberagent.valencia.data.mapper.setSettingFlag
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.data.model.Version
import jp.co.cyberagent.valencia.data.prefs.getAutoBackgroundPlaying
import jp.co.cyberagent.valencia.data.prefs.getForceUpdateVersionName
import jp.co.cyberagent.valencia.data.prefs.getGrowthPushNotificationEnabled
import jp.co.cyberagent.valencia.data.prefs.getSearchHistory
import jp.co.cyberagent.valencia.data.prefs.getTutorialMenu
import jp.co.cyberagent.valencia.data.prefs.getUserPolicyAgreement
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.isWifiConnected
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatAnalytics

/**
 * 設定値の保存やシステム情報の取得・通知を行う
 */
class SettingsManager
constructor(private val provider: AppComponent,
            private val systemRepository: AppRepository, // システム情報等
            private val app: Application
) {

    // Taken from the AppComponent, so every onNext here goes to the processors held there rather
    // than to a private copy.
    private val subjects = provider.settingsSubjects

    fun setBackgroundPlayback(enabled: Boolean) {
        app.getUserPolicyAgreement().set(enabled)
    }

    fun resetReviewCondition() {
        systemRepository.recordReviewShown()
    }

    // ForcedUpdatePredicate folds the fetched versions into one flag. True stores the version name
    // and false deletes it. The error callback does nothing, so a failure leaves the stored value
    // as it was.
    fun syncVersionState(): Disposable {
        return systemRepository.fetchVersions()
            .map(ForcedUpdatePredicate)
            .subscribe({ updateRequired ->
                if (updateRequired) {
                    app.getForceUpdateVersionName().set("4.5.2")
                } else {
                    app.getForceUpdateVersionName().delete()
                }
            }, { })
    }

    fun notifyRefreshDone() {
        // The empty Optional carries no data and only signals that the health check succeeded. A
        // failure is logged and nothing is emitted.
        systemRepository.checkHealth().subscribe({ subjects.refreshSubject.onNext(Optional.empty()) }, {
            Timber.e(it, "onError ")
        })
    }

    fun applyStoredSetting() {
        // The region check result goes straight into setRegionAvailability. An error only logs and
        // leaves the availability unchanged.
        systemRepository.checkRegion().subscribe({ healthy ->
            systemRepository.setRegionAvailability(healthy)
        }, {
            Timber.e(it, "onError ")
        })
    }

    fun fetchAdvertisingId(context: Context): Disposable {
        // fromCallable delays the lookup until subscription. subscribeOn moves it off the calling
        // thread, because the Play services advertising ID lookup must not run on the main thread.
        return io.reactivex.Flowable.fromCallable {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // A null info object or a null id both become an empty Optional, so subscribers still
            // receive a value.
            Optional.ofNullable(adInfo?.id)
        }
                .subscribeOn(Schedulers.computation())
                .subscribe({
                    subjects.mediaTokenSubject.onNext(it)
                }, {
                    Timber.e(it, "onError ")
                })
    }

    fun refreshMediaToken() {
        systemRepository.fetchMediaToken().subscribe({
            // also returns its non-null receiver, so the elvis warning runs only when getOrNull
            // gives null. A present value is passed to saveRegion.
            it.getOrNull()?.also {
                systemRepository.saveRegion(it)
            } ?: Timber.w("Failure refresh media token.")
        }, {
            Timber.w("Failure refresh media token.")
        })
    }

    fun notificationClick() {
        systemRepository.dismissAdminNotification()
    }

    fun setBackgroundPlaying(enabled: Boolean) {
        app.getAutoBackgroundPlaying().set(enabled)
    }

    fun setNotificationSettings(enabled: Boolean) {
        // The preference is written before syncUserInfo runs, and tracking happens last.
        app.getGrowthPushNotificationEnabled().set(enabled)
        GrowthBeatAnalytics.syncUserInfo(true)
        AppTracking.trackGrowthPushSetting(enabled)
    }

    fun setMenuTutorialShown(enabled: Boolean) {
        app.getTutorialMenu().set(enabled)
    }

    /**
     * Called when the main screen is created: publishes the current connection, so the quality
     * streams start from it.
     */
    fun setUp() {
        subjects.wifiProcessor.onNext(app.isWifiConnected())
    }

    fun onNetworkChanged() {
        // wifiProcessor keeps only its latest value, so each change replaces what new subscribers
        // get first.
        subjects.wifiProcessor.onNext(app.isWifiConnected())
    }

    fun refreshStatus() {
        systemRepository.fetchStatus().subscribe({ status ->
            // fetchStatus turns a failed request into an absent status. 258 tells the launch
            // screen about it, so its retry button refreshes the status again.
            if (!status.isPresent) provider.actionStore.postError(this, java.io.IOException("status unavailable"), 258)
        }, { Timber.e("Error $it") })
    }

    fun setSubtitlesEnabled(enabled: Boolean) {
        app.setSettingFlag(enabled)
    }

    fun setCaptionsVisible(enabled: Boolean) {
        app.setPersistedFlag(enabled)
    }

    fun setVideoQuality(quality: SettingsVideoQuality) {
        app.saveVideoQuality(quality)
    }

    fun deleteSearchHistory() {
        app.getSearchHistory().delete()
    }

    // region Private
    private object ForcedUpdatePredicate : Function<List<Version>, Boolean> {
        override fun apply(versions: List<Version>): Boolean {
            // Each version becomes one boolean, and reduce ORs them together, so [false, true,
            // false] gives true. An empty list makes reduce throw, and syncVersionState ignores
            // that error.
            return versions
                    .map { VersionChecker.isForcedUpdate("4.5.2", it.targetFrom, it.targetTo, it.type) }
                    .reduce { first: Boolean, second: Boolean ->
                        first || second
                    }
        }
    }
}
