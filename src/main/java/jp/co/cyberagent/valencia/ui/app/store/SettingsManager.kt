package jp.co.cyberagent.valencia.ui.app.store

import android.app.Application
import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import e.a.a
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
import jp.co.cyberagent.valencia.util.extensions.getDriveMode
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatAnalytics

/**
 * 設定値の保存やシステム情報の取得・通知を行う
 */
class SettingsManager
constructor(private val provider: AppComponent,
            private val systemRepository: AppRepository, // システム情報等
            private val app: Application
) {

    private val subjects = provider.getPlayerComponent()

    fun setBackgroundPlayback(enabled: Boolean) {
        app.getUserPolicyAgreement().set(enabled)
    }

    fun clearCache() {
        systemRepository.recordReviewShown()
    }

    // The caller owns the returned Disposable. On error the stored version is left as it was.
    fun syncVersionState(): Disposable {
        return systemRepository.fetchVersions()
            .map(ForcedUpdatePredicate)
            .subscribe({ updateRequired ->
                if (updateRequired) {
                    // Stores the same hard-coded version that ForcedUpdatePredicate passes to
                    // isForcedUpdate; change both together.
                    app.getForceUpdateVersionName().set("4.5.2")
                } else {
                    app.getForceUpdateVersionName().delete()
                }
            }, { })
    }

    fun notifyRefreshDone() {
        // The refresh signal is emitted only when the health check succeeds; failures are just
        // logged.
        systemRepository.checkHealth().subscribe({ subjects.refreshSubject.onNext(Optional.empty()) }, {
            a.a(it, "onError ")
        })
    }

    fun applyStoredSetting() {
        systemRepository.checkRegion().subscribe({ healthy ->
            systemRepository.setRegionAvailability(healthy)
        }, {
            a.a(it, "onError ")
        })
    }

    // The caller must dispose the returned Disposable to stop a pending delivery to
    // mediaTokenSubject.
    fun fetchAdvertisingId(context: Context): Disposable {
        return io.reactivex.f.fromCallable {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // A null info or null id is emitted as an empty Optional, not as an error.
            Optional.ofNullable(adInfo?.id)
        }
                .b(Schedulers.a())
                .subscribe({
                    subjects.mediaTokenSubject.onNext(it)
                }, {
                    a.a(it, "onError ")
                })
    }

    fun refreshMediaToken() {
        systemRepository.fetchMediaToken().subscribe({
            // An empty result logs the same failure message as the error path below.
            it.getOrNull()?.also {
                systemRepository.saveRegion(it)
            } ?: a.c("Failure refresh media token.")
        }, {
            a.c("Failure refresh media token.")
        })
    }

    fun clearSession() {
        systemRepository.dismissAdminNotification()
    }

    fun setPushEnabled(enabled: Boolean) {
        app.getAutoBackgroundPlaying().set(enabled)
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        app.getGrowthPushNotificationEnabled().set(enabled)
        var beat = GrowthBeatAnalytics
        beat.setSettingsChanged(true)
        AppTracking.trackGrowthPushSetting(enabled)
    }

    fun setCellularDownload(enabled: Boolean) {
        app.getTutorialMenu().set(enabled)
    }

    fun publishDeviceInfo() {
        subjects.enabledSubject.onNext(app.getDriveMode())
    }

    fun refreshStatus() {
        systemRepository.fetchStatus().subscribe({}, { a.b("Error $it") })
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

    fun resetPreferences() {
        app.getSearchHistory().deleteQueries()
    }

    // region Private
    private object ForcedUpdatePredicate : Function<List<Version>, Boolean> {
        /**
         * Any version entry that forces an update makes the result true. reduce throws on an empty
         * list, which goes to the subscriber's error handler and leaves the stored flag unchanged.
         */
        override fun apply(versions: List<Version>): Boolean {
            return versions
                    .map { VersionChecker.isForcedUpdate("4.5.2", it.targetFrom, it.targetTo, it.type) }
                    .reduce { first: Boolean, second: Boolean ->
                        first || second
                    }
        }
    }
}
