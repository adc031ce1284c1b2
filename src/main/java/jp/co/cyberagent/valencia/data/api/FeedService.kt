package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiFeed
import jp.co.cyberagent.valencia.data.api.dto.ApiFeedResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiProgram
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Both feeds take the same parameters, but getMergedFeed is wrapped in ApiFeedResponse rather than
 * ApiResponse, so callers unwrap it differently. A null stickyId is not sent.
 */
interface FeedService {

    /**
     * フィード取得APIです。
     *
     * @param count 取得件数
     * @param offset 先頭からのオフセット
     * @param stickyId スティッキーID（オプション）
     */
    @GET("feed")
    fun getFeed(
        @Query("count") count: Int?,
        @Query("offset") offset: Int?,
        @Query("stickyId") stickyId: String? = null
    ): Single<ApiResponse<List<ApiProgram>>>

    /**
     * フィード取得APIです。(マージフィードAPI的なもの)
     *
     * @param count 取得件数
     * @param offset 先頭からのオフセット
     * @param stickyId スティッキーID（オプション）
     */
    @GET("merged_feed")
    fun getMergedFeed(
        @Query("count") count: Int?,
        @Query("offset") offset: Int?,
        @Query("stickyId") stickyId: String? = null
    ): Single<ApiFeedResponse<List<ApiFeed>>>
}
