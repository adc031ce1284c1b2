/*
 * Retrofit interface that fetches ad request data for one program. The program ID fills the
 * {programId} path segment and the other four arguments become query parameters. The result
 * arrives once as an ApiResponse wrapping a list.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiAdRequest
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every parameter is a non-null String, so each call sends all four query parameters.
 */
interface AdService {

    /**
     * 広告レスポンス情報取得APIです。
     *
     * @param programId 広告リクエストに対応する番組ID
     * @param channelId 広告リクエストに対応するチャンネルID
     * @param category 広告リクエストに対応する番組カテゴリ
     * @param programStatus 広告リクエストに対応する番組ステータス
     * @param deliveryType 配信タイプ
     */
    @GET("programs/{programId}/ad_request")
    fun getAdRequest(
        @Path("programId") programId: String,
        @Query("channelId") channelId: String,
        @Query("category") category: String,
        @Query("programStatus") programStatus: String,
        @Query("deliveryType") deliveryType: String
    ): Single<ApiResponse<List<ApiAdRequest>>>
}
