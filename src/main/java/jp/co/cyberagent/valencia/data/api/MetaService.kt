/*
 * Retrofit call that fetches ApiStatus from the v1/status path, unwrapped rather than inside
 * ApiResponse.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiStatus

import retrofit2.http.GET

interface MetaService {

    /**
     * システムのステータスを取得します。
     */
    @GET("v1/status")
    fun getStatus(): Single<ApiStatus>
}
