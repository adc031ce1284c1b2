/*
 * Exposes the system, meta and region network calls as RxJava streams subscribed on the io
 * scheduler, and reads and writes preferences for the region, admin notifications and review
 * prompts. Network responses pass through this package's mapper objects before reaching callers.
 * fetchStatus copies server status into the preferences. shouldShowReview combines those values
 * with the play counters and with the bookkeeping done by recordReviewShown. Until fetchStatus
 * stores a review threshold, that threshold reads as 0.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.app.Application
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.AbemaAkamizedService
import jp.co.cyberagent.valencia.data.api.MetaService
import jp.co.cyberagent.valencia.data.api.SystemService
import jp.co.cyberagent.valencia.data.model.Status
import jp.co.cyberagent.valencia.data.model.Version
import jp.co.cyberagent.valencia.data.prefs.mToken
import jp.co.cyberagent.valencia.data.prefs.getGrowthPushNotificationEnabled
import jp.co.cyberagent.valencia.data.prefs.getShowAtSettings
import jp.co.cyberagent.valencia.data.prefs.prefsAdminNotificationLastAdminNotificationAt
import jp.co.cyberagent.valencia.data.prefs.prefsRegionAvailability
import jp.co.cyberagent.valencia.data.prefs.prefsReviewCurrentCount
import jp.co.cyberagent.valencia.data.prefs.prefsReviewCurrentPlayedProgramCount
import jp.co.cyberagent.valencia.data.prefs.prefsReviewCurrentTotalPlayingSeconds
import jp.co.cyberagent.valencia.data.prefs.prefsReviewLastShowTime
import jp.co.cyberagent.valencia.data.prefs.prefsReviewPlayedProgramCount
import jp.co.cyberagent.valencia.data.prefs.prefsReviewReviewed
import jp.co.cyberagent.valencia.data.prefs.prefsReviewTarget
import jp.co.cyberagent.valencia.data.prefs.prefsReviewTotalPlayingMinutes
import jp.co.cyberagent.valencia.data.prefs.prefsReviewVersion
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.orDefault
import org.threeten.bp.Duration

class AppRepository(
        private val app: Application,
        private val systemService: SystemService,
        private val metaService: MetaService,
        private val akamizedService: AbemaAkamizedService
) {

    fun fetchMediaToken(): Single<Optional<String>> {
        // An absent token in the response becomes Optional.empty() rather than an error.
        return systemService.getMediaToken()
                .subscribeOn(Schedulers.io())
                .map(MediaTokenMapper)
    }

    fun saveRegion(region: String) {
        app.mToken.set(region)
    }

    fun observeRegionAvailability(): Flowable<Boolean> {
        return app.prefsRegionAvailability()
                .asObservable()
                .subscribeOn(Schedulers.io())
                .toFlowable(BackpressureStrategy.LATEST)
    }

    fun setRegionAvailability(available: Boolean) {
        app.prefsRegionAvailability().set(available)
    }

    fun checkRegion(): Single<Boolean> {
        // Any successful response yields true, whatever its body. An error yields false only for
        // an HTTP 403 and true otherwise.
        return akamizedService.getRegion()
                .subscribeOn(Schedulers.io())
                .map(AvailableMapper)
                .onErrorResumeNext(RegionErrorMapper)
    }

    fun checkHealth(): Completable {
        return systemService.getHealthCheck()
                .subscribeOn(Schedulers.io())
    }

    fun fetchVersions(): Single<List<Version>> {
        return systemService.getVersion()
                .subscribeOn(Schedulers.io())
                .map(VersionListMapper)
    }

    /**
     * Never ends in error. Any failure, including one thrown by the preference writes in
     * doOnSuccess, becomes Optional.empty().
     */
    fun fetchStatus(): Single<Optional<Status>> {
        return metaService.getStatus()
                .subscribeOn(Schedulers.io())
                .map(StatusMapper)
                .doOnSuccess { protoStatus ->
                    // お知らせのタイムスタンプが保存済みのものと異なれば表示フラグを立てて保存する
                    val status = protoStatus.value
                    // With nothing stored the default is 0, so a status whose timestamp is also 0
                    // (including a missing server value) raises no flag.
                    val acknowledgedAt = app.prefsAdminNotificationLastAdminNotificationAt().orDefault(0L)
                    // Any difference counts, not only a later timestamp. The new value is stored,
                    // so the flag is raised once per change and stays up until
                    // dismissAdminNotification clears it.
                    if (status.lastAdminNotificationAt != acknowledgedAt) {
                        app.getShowAtSettings().set(true)
                        app.prefsAdminNotificationLastAdminNotificationAt().set(protoStatus.value.lastAdminNotificationAt)
                    }

                    // サーバーのレビューバージョンが保存済みより新しければレビュー用のデータをリセットする
                    val statusReviewVersion = status.appReviewRequest.reviewVersion
                    val userReviewVersion = app.prefsReviewVersion().orDefault(0)
                    // Example: stored 3 and server 4 resets the prompt state and copies the server
                    // thresholds. The accumulated played-program count and playing seconds are
                    // left as they are.
                    if (statusReviewVersion > userReviewVersion) {
                        app.prefsReviewReviewed().set(false)
                        app.prefsReviewLastShowTime().set(Optional.empty())
                        app.prefsReviewCurrentCount().set(0)
                        app.prefsReviewPlayedProgramCount().set(status.appReviewRequest.playedProgramsCount)
                        app.prefsReviewTotalPlayingMinutes().set(status.appReviewRequest.totalPlayingMinutes)
                    }
                    // This is written on every success, so a server version lower than the stored
                    // one also replaces it.
                    app.prefsReviewVersion()
                            .set(status.appReviewRequest.reviewVersion)
                    // True when the literal current version "4.5.2" passes isVersionAtLeast
                    // against the server target, or when that comparison throws
                    // NumberFormatException.
                    app.prefsReviewTarget()
                            .set(isAtLeastTarget("4.5.2", status.appReviewRequest.targetVersion))
                }
                .onErrorResumeNext(Single.fromCallable(AbsentStatusSupplier))
    }

    fun dismissAdminNotification() {
        app.getShowAtSettings().set(false)
    }

    /**
     * Emits the current value of the getGrowthPushNotificationEnabled preference and then each
     * change. Unlike the other streams, no scheduler is set here.
     */
    fun observeReviewPending(): Flowable<Boolean> {
        return app.getGrowthPushNotificationEnabled()
                .asObservable()
                .toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * アプリレビューを促す表示をするか判定して返す
     *
     * @return アプリレビューを表示するなら`true`
     */
    fun shouldShowReview(): Observable<Boolean> {
        // combineLatest emits only after all three preferences have emitted, then again whenever
        // any of them changes. The reviewed flag, target flag, shown count and thresholds are read
        // inside map, so changing only those does not re-emit.
        return Observables.combineLatest(
                app.prefsReviewLastShowTime().asObservable(),
                app.prefsReviewCurrentPlayedProgramCount().asObservable(),
                app.prefsReviewCurrentTotalPlayingSeconds().asObservable(),
                ReviewCombiner
        ).map {
            val lastShowTime = it.first
            val currentPlayedProgramsCount = it.second
            val totalPlayingSeconds = it.third

            // 未レビュー && ターゲットバージョンである
            val reviewTarget = !app.prefsReviewReviewed().orDefault(false) && app.prefsReviewTarget().orDefault(false)
            // 未表示、または7日より前に表示されかつ表示回数が閾値未満である
            val dateCount = lastShowTime.getOrNull()?.let {
                DateUtil.getCurrentUtcZonedDateTime().run {
                    Duration.between(it, this).toDays() > 7
                } && app.prefsReviewCurrentCount().orDefault(0) < 2
            } ?: true
            // 累計視聴時間が閾値を越えている
            val viewingTimeOK = totalPlayingSeconds / 60 > app.prefsReviewTotalPlayingMinutes().orDefault(0)
            // 視聴番組数が閾値を越えている
            val viewingProgramsOK = currentPlayedProgramsCount > app.prefsReviewPlayedProgramCount().orDefault(0)
            reviewTarget && dateCount && (viewingTimeOK || viewingProgramsOK)
        }
    }

    fun recordReviewShown() {
        // The raised count and new show time are what later hold back the prompt through
        // dateCount. The time change also re-triggers shouldShowReview.
        app.prefsReviewCurrentCount().set(app.prefsReviewCurrentCount().orDefault(0) + 1)
        app.prefsReviewLastShowTime().set(Optional.of(DateUtil.getCurrentUtcZonedDateTime()))
    }
}
