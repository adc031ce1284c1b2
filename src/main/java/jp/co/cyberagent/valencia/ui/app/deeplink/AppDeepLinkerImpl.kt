/*
 * Resolves URLs from launch intents, notifications, install referrers and in-app links into
 * DeepLink values through DeepLinkResolver, then pushes the results into the DeepLinkDispatcher
 * processors held by AppModule. Each entry point subscribes to mapToDeepLink on a background
 * scheduler. In the success consumer, it sends fragment targets to fragmentProcessor and program
 * targets to programProcessor. For intent and notification links, it also sends DeepLinkIntent
 * values to intentProcessor. Failures go to the action store's error stream, except for referrer
 * links, which are only logged; clear and dispatchEmptyProgram reset the two replaying processors
 * to empty.
 */
package jp.co.cyberagent.valencia.ui.app.deeplink

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.mapper.DeepLinkResolver
import jp.co.cyberagent.valencia.data.mapper.getFrsOrigin
import jp.co.cyberagent.valencia.data.model.NotificationData
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.prefs.getInstallReferrer
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayingRequest
import jp.co.cyberagent.valencia.ui.player.event.PlayerBehaviorEvent
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLink
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkFragment
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkIntent
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkProgram
import jp.co.cyberagent.valencia.util.Optional
import timber.log.Timber

/**
 * Deep link handler layer for AppModule.
 */
class AppDeepLinkerImpl(
    private val app: Application,
    private val provider: AppModule,
    private val deepLinkRepository: DeepLinkResolver
) : AppDeepLinker {

    /**
     * A missing data string becomes an empty URL rather than null, and every resolved link is
     * tracked, with its referrer, before it is dispatched.
     */
    fun handleIntent(context: Context, intent: Intent) {
        val url = intent.dataString.orEmpty()
        deepLinkRepository.mapToDeepLink(context, url)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<DeepLink> {
                override fun accept(deepLink: DeepLink) {
                    AppTracking.trackCallApp(deepLink, url, extractReferrer(intent))
                    // The fragment/program chain and the DeepLinkIntent check are separate ifs, so
                    // the intent check runs whatever the first chain matched.
                    if (deepLink is DeepLinkFragment) {
                        provider.deepLinkDispatcher.fragmentProcessor.onNext(Optional.of(deepLink.fragment))
                    } else if (deepLink is DeepLinkProgram) {
                        provider.deepLinkDispatcher.programProcessor.onNext(Optional.of(deepLink.program))
                    }
                    if (deepLink is DeepLinkIntent) {
                        provider.deepLinkDispatcher.intentProcessor.onNext(deepLink)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    provider.actionStore.postError(this@AppDeepLinkerImpl, error)
                }
            })
    }

    /**
     * Prefers the EXTRA_REFERRER Uri; when that is absent, it falls back to the referrer name
     * string extra, and returns null when neither is set.
     */
    private fun extractReferrer(intent: Intent): String? {
        var referrer: String? =
                intent.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER)
                    ?.toString()
        if (referrer != null) {
            return referrer
        }
        // EXTRA_REFERRER_NAME exists as a constant only from API 22 (LOLLIPOP_MR1), so older
        // versions read the same key by its literal string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            referrer = intent.getStringExtra(
                Intent.EXTRA_REFERRER_NAME)
        } else {
            referrer = intent.getStringExtra("android.intent.extra.REFERRER_NAME")
        }
        return referrer
    }

    /**
     * Unlike handleIntent, a link that resolves to neither a fragment nor a program is opened
     * outside the app, and nothing is tracked or sent to intentProcessor.
     */
    override fun appDeepLink(context: Context, url: String, immediately: Boolean, program: Program?) {
        deepLinkRepository.mapToDeepLink(context, url)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<DeepLink> {
                override fun accept(it: DeepLink) {
                    if (it is DeepLinkFragment) {
                        provider.deepLinkDispatcher.fragmentProcessor.onNext(Optional.of(it.fragment))
                        // With immediately set, the fragment is dispatched first, and then the
                        // player is told to switch to ControlMode.Disabled at once.
                        if (immediately) {
                            provider.playerSubjects.commandSubject.onNext(
                                PlayerBehaviorEvent(
                                    status = ControlMode.Disabled,
                                    immediately = true
                                )
                            )
                        }
                    } else if (it is DeepLinkProgram) {
                        provider.deepLinkDispatcher.programProcessor.onNext(Optional.of(it.program))
                    } else {
                        ExternalIntents.openUrl(context, url)
                        // When a program came with the link, a background play request at normal
                        // speed (X1_00) is queued after the external URL is opened.
                        if (program != null) {
                            provider.playbackSubjects.playRequestSubject.onNext(BackgroundPlayingRequest(program, false, false, PlaybackSpeed.X1_00))
                        }
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    provider.actionStore.postError(this@AppDeepLinkerImpl, error)
                }
            })
    }

    fun openReferrerUrl(context: Context, referrerUrl: String) {
        // A referrer without an FRS origin is ignored: nothing is resolved and the stored install
        // referrer is left in place.
        val frsOrigin = getFrsOrigin(referrerUrl)
        if (frsOrigin != null) {
            deepLinkRepository.mapToDeepLink(context, frsOrigin)
                .subscribeOn(Schedulers.computation())
                .subscribe(object : Consumer<DeepLink> {
                    override fun accept(deepLink: DeepLink) {
                        if (deepLink is DeepLinkFragment) {
                            provider.deepLinkDispatcher.fragmentProcessor.onNext(Optional.of(deepLink.fragment))
                        } else if (deepLink is DeepLinkProgram) {
                            provider.deepLinkDispatcher.programProcessor.onNext(Optional.of(deepLink.program))
                        }
                        
                        // The stored install referrer is deleted after dispatch here and also in
                        // the error consumer, so both outcomes remove it; tracking follows the
                        // deletion.
                        app.getInstallReferrer().delete()
                        AppTracking.trackInstallReferrer(deepLink, frsOrigin, referrerUrl)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(error: Throwable) {
                        Timber.e(error)
                        
                        app.getInstallReferrer().delete()
                    }
                })
        }
    }

    fun handleNotification(context: Context, data: NotificationData) {
        // The third argument tags the source: a notification with isFromFresh true resolves with
        // "other-pushOther", and any other notification with "other-pushGrowth".
        deepLinkRepository.mapToDeepLink(
            context,
            data.link,
            if (data.isFromFresh) "other-pushOther" else "other-pushGrowth"
        )
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<DeepLink> {
                override fun accept(deepLink: DeepLink) {
                    AppTracking.trackPushNotificationOpen(deepLink, data)
                    if (deepLink is DeepLinkFragment) {
                        provider.deepLinkDispatcher.fragmentProcessor.onNext(Optional.of(deepLink.fragment))
                    } else if (deepLink is DeepLinkProgram) {
                        provider.deepLinkDispatcher.programProcessor.onNext(Optional.of(deepLink.program))
                    }
                    if (deepLink is DeepLinkIntent) {
                        provider.deepLinkDispatcher.intentProcessor.onNext(deepLink)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    provider.actionStore.postError(this@AppDeepLinkerImpl, error)
                }
            })
    }

    /**
     * fragmentProcessor replays its latest value, so emitting empty makes later subscribers
     * receive an empty value instead of the last deep-linked fragment.
     */
    fun clear() {
        provider.deepLinkDispatcher.fragmentProcessor.onNext(Optional.empty())
    }

    /**
     * Same reset for programProcessor, so the last deep-linked program is no longer replayed.
     */
    fun dispatchEmptyProgram() {
        provider.deepLinkDispatcher.programProcessor.onNext(Optional.empty())
    }

}
