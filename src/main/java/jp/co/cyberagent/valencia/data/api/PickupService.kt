/*
 * Retrofit call that pages through pickup banners; count and offset are non-null Ints, so both
 * query parameters are always sent.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiPickupBanner
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import retrofit2.http.GET
import retrofit2.http.Query

interface PickupService {

    /**
     * ピックアップバナー一覧取得APIです。
     */
    @GET("pickup_banners")
    fun getPickupBanners(@Query("count") count: Int, @Query("offset") offset: Int): Single<ApiResponse<List<ApiPickupBanner>>>
}
