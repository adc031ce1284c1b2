/*
 * Declares parameterless system endpoints: the health check returns Completable and so reports
 * only success or failure, while the media token and version calls parse their bodies.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Completable
import io.reactivex.Single
import jp.co.cyberagent.valencia.data.api.dto.ApiMediaToken
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiVersion
import retrofit2.http.GET

interface SystemService {

    @GET("health_check")
    fun getHealthCheck(): Completable

    @GET("media_token")
    fun getMediaToken(): Single<ApiResponse<ApiMediaToken>>

    @GET("version/android")
    fun getVersion(): Single<ApiResponse<List<ApiVersion>>>

}
