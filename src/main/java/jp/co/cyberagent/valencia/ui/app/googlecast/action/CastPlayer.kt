/*
 * Connects the app to the Google Cast framework and republishes what a cast session reports
 * through the reactive subjects in CastSubjects. initialize registers a cast state listener, a
 * session listener and a media router callback, and publishes the current session's state if one
 * exists. loadProgram builds a MediaInfo from a Program, sends it to the connected session's
 * remote client, and attaches the status and progress listeners there. Those listeners then push
 * status, media info, position and duration into the subjects. The playback controls do nothing
 * until initialize has set sessionManager and a connected session exists, and release undoes the
 * registrations.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast.action

import android.app.Application
import android.net.Uri
import android.support.v7.app.MediaRouteButton
import android.support.v7.media.MediaRouteSelector
import android.support.v7.media.MediaRouter
import android.view.Menu
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import timber.log.Timber
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.UserAgent
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.googlecast.CastMediaLoader
import jp.co.cyberagent.valencia.ui.app.googlecast.GoogleCastCustomData
import jp.co.cyberagent.valencia.ui.app.googlecast.RemoteMediaInfo
import jp.co.cyberagent.valencia.ui.util.extensions.isPlayerPaused
import jp.co.cyberagent.valencia.ui.util.extensions.isPlayerPlaying
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.analytics.AnalyticsTracker
import org.json.JSONException

/**
 * AppModule is read once, for castSubjects. app supplies the context for the cast framework, the
 * media router and the cast app id string, and tokenHolder supplies the access token sent with
 * each load.
 */
class CastPlayer(provider: AppModule, private val app: Application, private val tokenHolder: AccessTokenHolder) : CastMediaLoader {

    /**
     * Every outgoing value goes through these subjects: state, castTitle, program, duration,
     * remoteMediaStatus, remoteMediaInfo and remoteMediaPosition.
     */
    private val subjects: CastSubjects
    /**
     * Both stay null until initialize succeeds, so each control method reaches the framework
     * through safe calls and returns early while they are null.
     */
    private var castContext: CastContext? = null
    private var sessionManager: SessionManager? = null

    /**
     * Built in initialize from the cast app id and used to register routerCallback with the
     * MediaRouter.
     */
    private lateinit var selector: MediaRouteSelector
    /**
     * Holds the URL passed to the last load. Every RemoteMediaInfo this class publishes is paired
     * with it, so it is the only record of what this client asked to play.
     */
    private var currentStreamUrl: String? = null

    init {
        subjects = provider.castSubjects
    }

    /**
     * Session events are only logged, except start and end, which clear the published playback
     * state.
     */
    private val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarting(session: CastSession) {
            handleSessionStarting()
        }

        override fun onSessionStarted(session: CastSession, sessionId: String) {
            handleSessionStarted()
        }

        override fun onSessionStartFailed(session: CastSession, error: Int) {
            handleSessionStartFailed(error)
        }

        //Ends
        override fun onSessionEnding(session: CastSession) {
            handleSessionEnding()
        }

        override fun onSessionEnded(session: CastSession, error: Int) {
            handleSessionEnded(error)
        }

        //Resumes
        override fun onSessionResuming(session: CastSession, sessionId: String) {
            handleSessionResuming()
        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            handleSessionResumed(wasSuspended)
        }

        override fun onSessionResumeFailed(session: CastSession, error: Int) {
            handleSessionResumeFailed(error)
        }

        //Suspended
        override fun onSessionSuspended(session: CastSession, reason: Int) {
            handleSessionSuspended(reason)
        }

        // Clearing before a new session connects keeps the previous session's duration, status and
        // media info from being shown for the new device.
        private fun handleSessionStarting() {
            Timber.d("[Google Cast] onSessionStarting")
            resetPlayback()
        }

        private fun handleSessionStarted() {
            Timber.d("[Google Cast] onSessionStarted")
        }

        private fun handleSessionStartFailed(error: Int) {
            Timber.d("[Google Cast] onSessionStartFailed " + CastStatusCodes.getStatusCodeString(error))
        }

        private fun handleSessionEnding() {
            Timber.d("[Google Cast] onSessionEnding")
        }

        // Besides clearing playback, this empties the program subject, so subscribers see that
        // nothing is loaded on the receiver any more.
        private fun handleSessionEnded(error: Int) {
            Timber.d("[Google Cast] onSessionEnded " + CastStatusCodes.getStatusCodeString(error))
            resetPlayback()
            subjects.program.onNext(Optional.empty())
        }

        private fun handleSessionResuming() {
            Timber.d("[Google Cast] onSessionResuming")
        }

        private fun handleSessionResumed(wasSuspended: Boolean) {
            Timber.d("[Google Cast] onSessionResumed " + wasSuspended)
        }

        private fun handleSessionResumeFailed(error: Int) {
            Timber.d("[Google Cast] onSessionResumeFailed  " + CastStatusCodes.getStatusCodeString(error))
        }

        private fun handleSessionSuspended(reason: Int) {
            Timber.d("[Google Cast] onSessionSuspended reason")
        }
    }

    /**
     * This is added to a remote client only in loadProgram, so status updates arrive only after a
     * program has been loaded in this session.
     */
    private val remoteClientListener = object : RemoteMediaClient.Listener {
        override fun onStatusUpdated() {
            Timber.d("[Google Cast] onStatusUpdated()")
            // Without a current session, it publishes an empty status and a RemoteMediaInfo with
            // both fields null, the same values resetPlayback sends.
            val remoteMediaClient: RemoteMediaClient?
            val mediaStatus: MediaStatus?
            val remoteMediaInfo: MediaInfo?
            if (sessionManager != null && sessionManager!!.currentCastSession != null) {
                remoteMediaClient = sessionManager!!.currentCastSession!!.remoteMediaClient
                mediaStatus = remoteMediaClient!!.mediaStatus
                remoteMediaInfo = sessionManager!!.currentCastSession!!.remoteMediaClient!!.mediaInfo
                // A playing status drops the recorded stream URL, so the RemoteMediaInfo published
                // below carries a null URL. The stream duration is republished at the same time.
                if (mediaStatus != null && mediaStatus.isPlayerPlaying) {
                    currentStreamUrl = null
                    subjects.duration.onNext(remoteMediaClient.streamDuration)
                }
                // An idle state whose idle reason is an error also drops the URL. The status is
                // still published below.
                if (mediaStatus != null && mediaStatus.playerState == MediaStatus.PLAYER_STATE_IDLE && mediaStatus.idleReason == MediaStatus.IDLE_REASON_ERROR) {
                    currentStreamUrl = null
                }
                subjects.remoteMediaStatus.onNext(Optional.ofNullable(mediaStatus))
                subjects.remoteMediaInfo.onNext(RemoteMediaInfo(currentStreamUrl, remoteMediaInfo))
            } else {
                subjects.remoteMediaStatus.onNext(Optional.empty())
                subjects.remoteMediaInfo.onNext(RemoteMediaInfo(null, null))
            }
        }

        override fun onMetadataUpdated() {
            Timber.d("[Google Cast] onMetadataUpdated()")
        }

        override fun onQueueStatusUpdated() {
            Timber.d("[Google Cast] onQueueStatusUpdated()")
        }

        override fun onPreloadStatusUpdated() {
            Timber.d("[Google Cast] onPreloadStatusUpdated()")
        }

        // This publishes the same status and media info as onStatusUpdated, but it never clears
        // currentStreamUrl or republishes the duration.
        override fun onSendingRemoteMediaRequest() {
            Timber.d("[Google Cast] onSendingRemoteMediaRequest()")
            val remoteMediaClient: RemoteMediaClient?
            val mediaStatus: MediaStatus?
            val remoteMediaInfo: MediaInfo?
            if (sessionManager != null && sessionManager!!.currentCastSession != null) {
                remoteMediaClient = sessionManager!!.currentCastSession!!.remoteMediaClient
                mediaStatus = remoteMediaClient!!.mediaStatus
                remoteMediaInfo = sessionManager!!.currentCastSession!!.remoteMediaClient!!.mediaInfo
                subjects.remoteMediaStatus.onNext(Optional.ofNullable(mediaStatus))
                subjects.remoteMediaInfo.onNext(RemoteMediaInfo(currentStreamUrl, remoteMediaInfo))
            } else {
                subjects.remoteMediaStatus.onNext(Optional.empty())
                subjects.remoteMediaInfo.onNext(RemoteMediaInfo(null, null))
            }
        }

        override fun onAdBreakStatusUpdated() {
            Timber.d("[Google Cast] onAdBreakStatusUpdated()")
        }
    }

    /**
     * Every callback in RouteCallback is empty. It is registered against selector in initialize
     * and removed in release.
     */
    private val routerCallback: MediaRouter.Callback = RouteCallback()

    /**
     * Every state change is published as the raw CastState integer before any check, so
     * subscribers see each transition, not only connections.
     */
    private val castStateListener = object : CastStateListener {
        override fun onCastStateChanged(i: Int) {
            Timber.d("[Google Cast] castStateListener " + i)
            subjects.state.onNext(i)
            // The device name is read only on CONNECTED and only when the whole chain down to
            // friendlyName is non-null. In any other case castTitle gets no new value.
            if (i == CastState.CONNECTED) {
                if (sessionManager?.currentCastSession?.castDevice?.friendlyName != null) {
                    val friendlyName = sessionManager!!.currentCastSession!!.castDevice!!.friendlyName
                    Timber.d("[Google Cast] castStateListener " + friendlyName!!)
                    subjects.castTitle.onNext(friendlyName)
                }
            }
        }
    }

    /**
     * The listener publishes progress in milliseconds; seekTo also writes to remoteMediaPosition,
     * so a seek shows up before the next tick.
     */
    private val progressListener = object : RemoteMediaClient.ProgressListener {
        override fun onProgressUpdated(progressMs: Long, durationMs: Long) {
            subjects.remoteMediaPosition.onNext(progressMs)
        }
    }

    /**
     * Call this before any other method. If it throws partway through, the fields set before the
     * failure remain, and the later methods rely on their null checks.
     */
    fun initialize() {
        try {
            castContext = CastContext.getSharedInstance(app)
            castContext?.addCastStateListener(castStateListener)
            sessionManager = castContext?.sessionManager
            sessionManager?.addSessionManagerListener(sessionListener, CastSession::class.java)
            selector = MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(app.getString(R.string.cast_app_id)))
                    .build()
            // Registering the callback with the selector limits it to routes that match this app's
            // cast id.
            MediaRouter.getInstance(app).addCallback(selector, routerCallback)
            val remoteMediaClient: RemoteMediaClient?
            val mediaStatus: MediaStatus?
            val remoteMediaInfo: MediaInfo?
            if (sessionManager?.currentCastSession != null) {
                remoteMediaClient = sessionManager!!.currentCastSession!!.remoteMediaClient
                subjects.duration.onNext(remoteMediaClient!!.streamDuration)
                mediaStatus = remoteMediaClient.mediaStatus
                subjects.remoteMediaStatus.onNext(Optional.ofNullable(mediaStatus))
                remoteMediaInfo = sessionManager!!.currentCastSession!!.remoteMediaClient!!.mediaInfo
                subjects.remoteMediaInfo.onNext(RemoteMediaInfo(currentStreamUrl, remoteMediaInfo))
            } else {
                resetPlayback()
            }
        } catch (e: RuntimeException) {
            Timber.w("User uses old play service version. : " + e)
        }

    }

    /**
     * Listeners are removed only from the current session's client. A client from an earlier
     * session that still holds them is not reached here.
     */
    fun release() {
        MediaRouter.getInstance(app).removeCallback(routerCallback)
        if (sessionManager != null) {
            sessionManager!!.removeSessionManagerListener(sessionListener, CastSession::class.java)
            if (sessionManager!!.currentCastSession != null) {
                val remoteMediaClient = sessionManager!!.currentCastSession!!.remoteMediaClient
                if (remoteMediaClient != null) {
                    remoteMediaClient.removeListener(remoteClientListener)
                    remoteMediaClient.removeProgressListener(progressListener)
                }
            }
        }
        if (castContext != null) {
            castContext!!.removeCastStateListener(castStateListener)
        }
        // Clearing program last lets subscribers treat an empty program as the sign that casting
        // is detached.
        subjects.program.onNext(Optional.empty())
    }

    /**
     * Setup failures are logged and swallowed, so the button may simply stay inactive.
     */
    fun attachMediaRouteButton(mediaRouteButton: MediaRouteButton) {
        try {
            CastButtonFactory.setUpMediaRouteButton(app, mediaRouteButton)
        } catch (e: RuntimeException) {
            Timber.w("[Google Cast] User uses old play service version. : " + e)
        }

    }

    /**
     * mediaRouteMenuItem is the id of the menu item that becomes the cast button; failures are
     * handled as in attachMediaRouteButton.
     */
    fun attachMenuButton(menu: Menu, mediaRouteMenuItem: Int) {
        try {
            CastButtonFactory.setUpMediaRouteButton(app, menu, mediaRouteMenuItem)
        } catch (e: RuntimeException) {
            Timber.w("[Google Cast] User uses old play service version. : " + e)
        }

    }

    /**
     * The program is published before any check, so subscribers see it even when there is no
     * stream URL or no connected session and nothing is loaded.
     */
    @Throws(JSONException::class)
    override fun loadProgram(program: Program, position: Long, user: Optional<User>, autoPlay: Boolean) {
        Timber.d("[Google Cast] loadMedia " + program.id + " " + program.getStreamUrl())
        // A copy is published, so later changes to the caller's Program object do not reach
        // subscribers.
        subjects.program.onNext(Optional.ofNullable(program.copy()))

        // A program without a stream URL stops here after being published. No load is sent and
        // currentStreamUrl is left unchanged.
        val streamUrl = program.getStreamUrl()
        if (streamUrl != null) {
            val accessToken = tokenHolder.accessToken
            val channel = program.channel
            // These fields go to the receiver as the media's custom JSON data. The payment type
            // depends on isOnAir: an on-air program sends livePaymentType, and any other sends
            // archivePaymentType.
            val customData = GoogleCastCustomData(
                    program.id,
                    "Bearer ${accessToken?.accessToken}",
                    channel?.id,
                    AnalyticsTracker.getClientId(),
                    if (program.isOnAir) program.livePaymentType else program.archivePaymentType,
                    user.getOrNull()?.id,
                    UserAgent.getUserAgent())

            // An on-air program is sent as a live stream and any other with STREAM_TYPE_NONE. Both
            // use the HLS playlist content type.
            val mediaInfoBuilder = MediaInfo.Builder(streamUrl)
                    .setStreamType(if (program.isOnAir) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_NONE)
                    .setContentType("application/x-mpegurl")
            val mediaMetaData = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
            mediaMetaData.putString(MediaMetadata.KEY_TITLE, program.title)
            if (program.channel != null) {
                mediaMetaData.putString(MediaMetadata.KEY_SUBTITLE, program.channel!!.title)
            }
            // Only one image is attached, and only when suitableThumbnailUrl is non-null. A
            // missing channel likewise leaves out the subtitle.
            val images = program.suitableThumbnailUrl
            if (images != null) {
                mediaMetaData.addImage(WebImage(Uri.parse(images)))
            }

            val mediaInfo = mediaInfoBuilder.setMetadata(mediaMetaData)
                    .setCustomData(customData.toJSONObject())
                    .build()
            // The MediaInfo is built first, but nothing is sent unless the current session reports
            // connected.
            if (sessionManager?.currentCastSession?.isConnected != true) {
                return
            }
            sessionManager?.currentCastSession?.remoteMediaClient?.run {
                // Removing both listeners before adding them means a repeat load does not add a
                // second copy of either one to this client.
                removeListener(remoteClientListener)
                removeProgressListener(progressListener)
                addListener(remoteClientListener)
                // Progress is reported about every 1000 ms; each tick publishes progressMs to
                // remoteMediaPosition, and durationMs is ignored.
                addProgressListener(progressListener, 1000)
                load(mediaInfo, autoPlay, position)
                // The URL is recorded only after load is issued. It is cleared again on a playing
                // status, on an error idle reason, and when a session starts or ends.
                currentStreamUrl = streamUrl
                subjects.remoteMediaInfo.onNext(RemoteMediaInfo(currentStreamUrl, mediaInfo))
            }
        }
    }

    /**
     * Like pause, this returns early when there is no connected session. Otherwise it forwards to
     * the remote client without publishing anything, and the change arrives later through
     * onStatusUpdated.
     */
    fun play() {
        if (sessionManager?.currentCastSession?.isConnected != true) {
            return
        }
        sessionManager?.currentCastSession?.remoteMediaClient!!.play()
    }

    fun pause() {
        if (sessionManager?.currentCastSession?.isConnected != true) {
            return
        }
        sessionManager?.currentCastSession?.remoteMediaClient!!.pause()
    }

    /**
     * The requested position is published right away, without waiting for the receiver to confirm
     * it or for the next progress tick.
     */
    override fun seekTo(position: Long) {
        if (sessionManager?.currentCastSession?.isConnected != true) {
            return
        }
        sessionManager?.currentCastSession?.remoteMediaClient!!.seek(position)
        subjects.remoteMediaPosition.onNext(position)
    }

    /**
     * Jumps 10000 ms ahead, capped at the stream duration. For example, duration 60000 and
     * position 55000 give min(60000, 65000) = 60000.
     */
    fun skipForward() {
        if (sessionManager?.currentCastSession?.isConnected != true) {
            return
        }
        val duration = sessionManager?.currentCastSession?.remoteMediaClient!!.streamDuration
        val position = sessionManager?.currentCastSession?.remoteMediaClient!!.approximateStreamPosition
        seekTo(kotlin.math.min(duration, position + 10000))
    }

    /**
     * Jumps 10000 ms back, floored at zero. For example, position 4000 gives max(0, -6000) = 0,
     * and position 25000 gives 15000.
     */
    fun skipBackward() {
        if (sessionManager?.currentCastSession?.isConnected != true) {
            return
        }
        val position = sessionManager?.currentCastSession?.remoteMediaClient!!.approximateStreamPosition
        seekTo(kotlin.math.max(0L, position - 10000))
    }

    /**
     * Puts every playback subject back to its empty value and forgets the loaded URL. Program is
     * left alone; session end clears it separately.
     */
    private fun resetPlayback() {
        currentStreamUrl = null
        subjects.duration.onNext(0L)
        subjects.remoteMediaStatus.onNext(Optional.empty())
        subjects.remoteMediaInfo.onNext(RemoteMediaInfo(null, null))
    }

    /**
     * Every override has an empty body, so route changes reported by the MediaRouter are ignored
     * here.
     */
    class RouteCallback internal constructor() : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
        }

        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
        }

        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
        }

        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo) {
        }

        override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo) {
        }

        override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
        }
    }

    companion object {
    }
}
