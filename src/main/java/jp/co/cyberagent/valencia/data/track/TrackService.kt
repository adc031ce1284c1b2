/*
 * Declares Retrofit POST endpoints that send ApiTracking records with a caller-supplied content
 * type.
 */
package jp.co.cyberagent.valencia.data.track

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface TrackService {
    @POST("tracks")
    fun postTracks(@Header("Content-Type") contentType: String, @Body body: ApiTracking):
        Completable

    /**
     * Sends a whole list in one request.
     */
    @POST("tracks/multiple")
    fun postTracksMultiple(
        @Header("Content-Type") contentType: String,
        @Body body: List<ApiTracking>
    ): Completable
}
