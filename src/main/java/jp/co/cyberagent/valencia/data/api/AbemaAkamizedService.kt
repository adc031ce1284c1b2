/*
 * Retrofit GET of the region path, emitted once as a raw String.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import retrofit2.http.GET

interface AbemaAkamizedService {

    /**
     * 地域情報取得APIです。
     */
    @GET("region")
    fun getRegion(): Single<String>
}
