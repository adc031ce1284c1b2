/*
 * Context extensions that read and write single preferences through the prefs getters. Reads are
 * exposed as observables subscribed on the IO scheduler, and fetchAndStoreString builds the user
 * agent string and persists it.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.content.Context
import io.reactivex.Flowable
import jp.co.cyberagent.valencia.data.UserAgent
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.data.prefs.getInstallReferrer
import jp.co.cyberagent.valencia.data.prefs.getIsFirstVisit
import jp.co.cyberagent.valencia.data.prefs.getLowLatency
import jp.co.cyberagent.valencia.data.prefs.getUserAgent
import jp.co.cyberagent.valencia.data.prefs.getVideoQuality
import jp.co.cyberagent.valencia.data.prefs.getVideoUseEcoQuality

/**
 * Fallback value handed to the video quality getter.
 */
private val defaultVideoQuality = SettingsVideoQuality.HIGH_ONLY_WIFI

fun Context.saveVideoQuality(quality: SettingsVideoQuality) =
        getVideoQuality(defaultVideoQuality).set(quality)

fun Context.setSettingFlag(on: Boolean) =
        getLowLatency().set(on)

fun Context.setPersistedFlag(on: Boolean) =
        getVideoUseEcoQuality(true).set(on)

fun Context.loadStringSetting() =
        getInstallReferrer().asObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())

/**
 * Every emitted value is followed by storing false, so emissions after that reflect a visit
 * already recorded.
 */
@Suppress("RedundantLambdaArrow")
fun Context.observeFlagSetting() =
        getIsFirstVisit().asObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext { _ -> getIsFirstVisit().set(false) }

/**
 * The callable runs on the subscribing thread, because no subscribeOn is applied, while the store
 * in doOnNext runs on the main thread.
 */
fun Context.fetchAndStoreString(): Flowable<String> = Flowable.fromCallable {
    // buildUserAgent is called first, and getUserAgent's result becomes the emitted string.
    UserAgent.buildUserAgent(this)
    UserAgent.getUserAgent()
}.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnNext { getUserAgent().set(it) }
