/*
 * Exposes app preferences, connectivity and store events to the UI as RxJava Flowables. Most
 * preference-backed streams subscribe on the io scheduler and keep only the latest item under
 * backpressure. The wifi state on dispatcher.wifiProcessor is pushed in init and feeds
 * targetQualityClass, isHighInMobile and lowLatency, which pass it through QualityPolicy together
 * with the stored settings. device is fixed at construction from the SDK level and screen density.
 */
package jp.co.cyberagent.valencia.ui.app.store

import android.app.Application
import android.os.Build
import io.reactivex.BackpressureStrategy.LATEST
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import jp.co.cyberagent.valencia.data.mapper.AppRepository
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.data.prefs.getAutoBackgroundPlaying
import jp.co.cyberagent.valencia.data.prefs.getForceUpdateVersionName
import jp.co.cyberagent.valencia.data.prefs.getLowLatency
import jp.co.cyberagent.valencia.data.prefs.getShowAtSettings
import jp.co.cyberagent.valencia.data.prefs.getVideoQuality
import jp.co.cyberagent.valencia.data.prefs.getVideoUseEcoQuality
import jp.co.cyberagent.valencia.data.prefs.getUserPolicyAgreement
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.isWifiConnected
import jp.co.cyberagent.valencia.data.prefs.getGrowthPushNotificationEnabled

class VideoQualityController(
    private val provider: AppComponent,
    private val systemRepository: AppRepository,
    private val app: Application
) {
    private val dispatcher = provider.settingsSubjects

    /**
     * Computed once in init; selectQualityClass reads it on every combination.
     */
    private val device: DeviceLimitation

    // Set once isFullHdAllowed has emitted, so it reports true at most once
    private var wifiQualityApplied = false

    fun adId() = dispatcher.mediaTokenSubject
    val adminNotification get() = app.getShowAtSettings().asObservable().subscribeOn(Schedulers.io()).toFlowable(LATEST)
    val autoBackgroundPlaying get() = app.getAutoBackgroundPlaying().asObservable().subscribeOn(Schedulers.io()).toFlowable(LATEST)
    fun errors() = provider.actionStore.errors

    /**
     * Emits true each time the stored force-update version equals VERSION_TARGET; any other value
     * is dropped.
     */
    fun forceUpdateEvent() = app.getForceUpdateVersionName().asObservable()
        .subscribeOn(Schedulers.io()).filter { QualityPolicy.VERSION_TARGET == it }
        .toFlowable(LATEST).flatMap { Flowable.fromCallable(Callable { true }) }
    fun health() = dispatcher.refreshSubject
    fun reviewRequest() = systemRepository.shouldShowReview()
    /**
     * The flag is shared by every subscriber and set on any emission, true or false. The first
     * combination (for example mobile at CLASS_1080P) can be true, and every item after it is
     * false.
     */
    fun isHighInMobile() = Flowable.combineLatest(
        dispatcher.wifiProcessor, targetQualityClass,
        BiFunction<Boolean, VideoQualityClass, Boolean> { isWifi, qualityClass ->
            !wifiQualityApplied && !isWifi && qualityClass == VideoQualityClass.CLASS_1080P
        }
    ).doOnNext {
        wifiQualityApplied = true
    }
    fun regionAvailable() = systemRepository.observeRegionAvailability()
    fun menuTutorial() = dispatcher.flagSubject.filter { it }
    /**
     * Emits only when the agreement preference emits, paired with the latest user; withLatestFrom
     * drops agreement values until userSubject has emitted. The result is true if the user agreed
     * or is a social login.
     */
    val userPolicyState
        get() = app.getUserPolicyAgreement().asObservable().toFlowable(LATEST).withLatestFrom(
            provider.accountEvents.userSubject,
            BiFunction<Boolean, Optional<User>, Pair<Boolean, Optional<User>>> { flag, user ->
                flag to user
            }).map(Function<Pair<Boolean, Optional<User>>, Boolean> { pair ->
                pair.first || pair.second.getOrNull()?.isSocialLogin == true
            })

    /**
     * Defaults to HIGH_ONLY_WIFI, which selectQualityClass resolves through the device limitation.
     */
    fun videoQualitySetting() = app.getVideoQuality(SettingsVideoQuality.HIGH_ONLY_WIFI)
        .asObservable()
        .subscribeOn(Schedulers.io()).toFlowable(LATEST)
    fun lowLatencySetting() = app.getLowLatency().asObservable()
        .subscribeOn(Schedulers.io()).toFlowable(LATEST)
    /**
     * Eco defaults to enabled, so off wifi quality drops to CLASS_240P until the user turns it
     * off.
     */
    fun videoEcoSetting() = app.getVideoUseEcoQuality(true)
        .asObservable()
        .subscribeOn(Schedulers.io()).toFlowable(LATEST)
    /**
     * Each access builds a new combined stream. It emits only after all three sources have
     * emitted, and distinctUntilChanged skips repeated wifi values.
     */
    val targetQualityClass: Flowable<VideoQualityClass>
        get() = Flowable.combineLatest(
            videoQualitySetting(), videoEcoSetting(), dispatcher.wifiProcessor.distinctUntilChanged(),
            Function3<SettingsVideoQuality, Boolean, Boolean, VideoQualityClass> { setting, isEco, isWifi ->
                QualityPolicy.selectQualityClass(setting, isEco, isWifi, device)
            }
        )
    /**
     * True only on wifi with the low-latency setting enabled.
     */
    fun lowLatency(): Flowable<Boolean> =
        Flowable.combineLatest(lowLatencySetting(), dispatcher.wifiProcessor.distinctUntilChanged(),
            BiFunction<Boolean, Boolean, Boolean> { enabled, isWifi ->
                QualityPolicy.isEcoAllowedOnWifi(enabled, isWifi)
            }
        )
    /**
     * Emits CLASS_240P once and then completes.
     */
    val defaultQualityClass get() = Flowable.fromCallable(Callable { VideoQualityClass.CLASS_240P })

    init {
        // device must be assigned here because the val is declared without an initializer.
        device = QualityPolicy.createDeviceProfile(Build.VERSION.SDK_INT, app.resources.displayMetrics.density)
        dispatcher.wifiProcessor.onNext(app.isWifiConnected())
    }

    /**
     * Reads the same source as reviewRequest.
     */
    val isSystemChecked get() = systemRepository.shouldShowReview()

    /**
     * Emits the stored push setting once and completes, so callers can await or zip it.
     */
    fun isGrowthPushNotificationEnabled(): Flowable<Boolean> = app.getGrowthPushNotificationEnabled().asObservable()
        .take(1).subscribeOn(Schedulers.io()).toFlowable(LATEST)

    /**
     * The connection state published by SettingsManager (true on wifi).
     */
    fun connectivity(): Flowable<Boolean> = dispatcher.wifiProcessor
}
