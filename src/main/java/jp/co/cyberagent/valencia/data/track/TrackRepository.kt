/*
 * Queues tracking events on a background executor and saves them through the DAO, either as
 * complete rows or as "dirty" rows when the device id or advertising id is not yet known. A flush
 * first rebuilds dirty rows into complete ones using the now-known ids, then posts all stored rows
 * to the tracking service in batches and deletes each batch once it is sent. Readiness is checked
 * by calling isReady, which also starts the advertising id lookup as a side effect. A mutex keeps
 * flushes from overlapping.
 */
package jp.co.cyberagent.valencia.data.track

import android.app.Application
import android.os.Build

import com.solvoria.android.sdk.common.Solvoria
import com.solvoria.android.sdk.common.exception.UninitializedException
import com.google.android.gms.ads.identifier.AdvertisingIdClient

import timber.log.Timber

import io.reactivex.functions.Action

import java.util.concurrent.Future

import jp.co.cyberagent.base.ParrotBase
import jp.co.cyberagent.valencia.data.JsonConverter

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.rx2.await
import kotlinx.coroutines.experimental.rx2.awaitFirst
import kotlinx.coroutines.experimental.sync.Mutex
import kotlinx.coroutines.experimental.sync.withMutex

import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Records tracking events and sends them to the tracking API
 */
class TrackRepository(
        val app: Application,
        private val trackDao: TrackDao,
        private val trackService: TrackService,
        private val jsonConverter: JsonConverter
) {
    companion object {
        /**
         * The 'Z' is a literal character, so this pattern is only correct for UTC times, which
         * currentTimestamp supplies.
         */
        private val DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
    }

    private val executor = TrackExecutor()
    /**
     * Lets only one flush run at a time, so two flushes cannot read, upload and delete the same
     * rows at once.
     */
    private val mutex = Mutex()

    private var deviceId: String? = null
    /**
     * Written on the executor thread by fetchAdvertisingId and read from the caller's thread, so
     * writes must be visible across threads.
     */
    @Volatile
    private var advertisingId: String? = null

    fun submitTrack(
            actionType: String,
            schema: String,
            url: String?,
            categories: Array<String>?,
            contents: Map<String, Any?>?,
            userId: String?,
            userStatus: String
    ): Future<*> = executor.submit(Runnable {
        // Prepare IDs...
        if (isReady()) {
            // Build track model
            buildTrack(actionType, schema, url, categories, contents, userId, userStatus)?.let {
                // Ready means both ids are known, so this row is complete and can be sent on the
                // next flush.
                trackDao.insert(it)
            }
        } else {
            // Store the track logs
            storeTrack(actionType, schema, url, categories, contents, userId, userStatus)
        }
        Timber.d("track, actionType : %s, schema : %s, url : %s, categories : %s, contents : %s",
                actionType, schema, url, categories, contents)
    })

    /**
     * Flush all pending tracks
     */
    fun flushPendingTracks() {
        if (!isReady()) {
            return
        }

        // Handle request in bg
        launch(CommonPool) {
            mutex.withMutex {
                // Upload pending
                uploadPending()
                // Resend
                resendStoredTracks()
            }
        }
    }

    /**
     * The && skips the advertising id lookup while the device id is missing, so that lookup only
     * starts once a device id exists.
     */
    private fun isReady(): Boolean = loadDeviceId() && fetchAdvertisingId()

    /**
     * On the first call this schedules the lookup and returns false, so the calling track is
     * stored as dirty. Later calls return true once the background task has set the value.
     */
    private fun fetchAdvertisingId(): Boolean {
        if (advertisingId != null) {
            return true
        }
        executor.submit(Runnable {
            val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(app)
            // Limited ad tracking, a missing id or missing info all become the "opt_out" marker,
            // so the field is non-null and readiness can be reached.
            advertisingId = if (idInfo != null) {
                if (idInfo.isLimitAdTrackingEnabled) {
                    "opt_out"
                } else {
                    idInfo.id ?: "opt_out"
                }
            } else {
                "opt_out"
            }
        })
        return false
    }

    /**
     * Caches the first non-null device id, and returns false while the lookup gives null.
     */
    private fun loadDeviceId(): Boolean = (deviceId != null) || ParrotBase.to().deviceId?.let {
        deviceId = it
    } != null

    private fun buildTrack(
            actionType: String,
            schema: String?,
            url: String?,
            categories: Array<String>?,
            contents: Map<String, Any?>?,
            userId: String?,
            userStatus: String
    ): TrackDto? {
        return jsonConverter.toJson(
                ApiTracking(
                        action_type = actionType,
                        ad_id = if (advertisingId == "opt_out") {
                            null
                        } else {
                            advertisingId
                        },
                        application_username = "YOUR_OAUTH_CLIENT_ID",
                        as_user_id = try {
                            Solvoria.oAuth().loginUserId
                        } catch (e: UninitializedException) {
                            null
                        },
                        categories = categories,
                        contents = contents,
                        device_id = deviceId,
                        device_model = Build.MODEL,
                        os = "Android",
                        os_version = Build.VERSION.RELEASE,
                        schema = schema,
                        time = currentTimestamp(),
                        url = url,
                        user_id = userId,
                        user_status = userStatus
                )
        )?.let {
            TrackDto(data = it)
        }
    }

    /**
     * Saves the event without device or ad ids. uploadPending adds those later through buildTrack.
     */
    private fun storeTrack(
            actionType: String,
            schema: String?,
            url: String?,
            categories: Array<String>?,
            contents: Map<String, Any?>?,
            userId: String?,
            userStatus: String
    ) = jsonConverter.toJson(
            ApiTracking(
                    action_type = actionType,
                    categories = categories,
                    contents = contents,
                    schema = schema,
                    time = currentTimestamp(),
                    url = url,
                    user_id = userId,
                    user_status = userStatus
            )
    )?.let { trackDao.insertDirty(TrackDto(data = it)) }

    private fun parseTrack(json: String): ApiTracking? =
            jsonConverter.fromJson<ApiTracking>(json, ApiTracking::class.java)

    private fun currentTimestamp(): String = ZonedDateTime.now(ZoneOffset.UTC).format(DATE_FORMATTER)

    /**
     * Dirty rows are turned into complete rows and then removed from the dirty table. Rows with a
     * null dbId cannot be removed by id.
     */
    private suspend fun uploadPending() {
        // Load dirty tracks
        val items = async(CommonPool) {
            trackDao.queryAllDirty().awaitFirst()
        }
        // Copy items to main table
        trackDao.insertAll(items.await().map {
            parseTrack(it.data)?.let {
                buildTrack(
                        it.action_type!!, it.schema, it.url, it.categories, it.contents, it.user_id,
                        it.user_status!!
                )
            }
        }.filterNotNull())
        // And clear old logs
        trackDao.deleteDirtyByIds(items.await().map { it.dbId }.filterNotNull())
    }

    /**
     * Splits rows into batches of 50 by position. For example, 120 rows become batches of 50, 50
     * and 20, and the batches are posted one after another.
     */
    private suspend fun resendStoredTracks() = async(CommonPool) {
        trackDao.queryAll().awaitFirst()
    }.await().withIndex()
            .groupBy { it.index / 50 }.values
            .map {
                it.map { it.value }
            }
            .forEach {
                postTracks(it)
            }

    private suspend fun postTracks(dirtyItems: List<TrackDto>) {
        // Post the given items in one request
        trackService.postTracksMultiple(
                "application/json",
                dirtyItems.map {
                    parseTrack(it.data)
                }.filterNotNull()
        ).doOnComplete(Action {
            trackDao.deleteByIds(dirtyItems.map { it.dbId }.filterNotNull())
        }).doOnError(TrackingErrorHandler).onErrorComplete().await()
    }
}
