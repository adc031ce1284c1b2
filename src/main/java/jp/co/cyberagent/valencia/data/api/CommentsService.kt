/*
 * Retrofit bindings for program comments and comment settings. They fetch a time-bounded page of
 * comments, report one comment by its ID, and read or replace the settings. The settings GET and
 * PUT share one path and one DTO, so a caller can read settings, change fields and PUT the same
 * object back.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiComment
import jp.co.cyberagent.valencia.data.api.dto.ApiCommentId
import jp.co.cyberagent.valencia.data.api.dto.ApiCommentReport
import jp.co.cyberagent.valencia.data.api.dto.ApiCommentSetting
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * When a Kotlin caller omits order, the default asc is filled in before Retrofit builds the
 * request, so every getComments request carries an order value. sinceMillisecond and
 * maxMillisecond are non-null Longs and are always sent as the window bounds.
 */
interface CommentsService {

    /**
     * コメント取得APIです。
     *
     * @param programId 番組ID
     * @param sinceMillisecond 取得コメント開始時間
     * @param maxMillisecond 取得コメント終了時間
     * @param count 取得件数
     * @param order ソート順
     */
    @GET("comments")
    fun getComments(
        @Query("programId") programId: String,
        @Query("sinceMillisecond") sinceMillisecond: Long,
        @Query("maxMillisecond") maxMillisecond: Long,
        @Query("count") count: Int,
        @Query("order") order: String = "asc"
    ): Single<ApiResponse<List<ApiComment>>>

    /**
     * コメント通報APIです。
     *
     * @param body 通報コメントID
     */
    @POST("comment_reports")
    fun postCommentReport(@Body body: ApiCommentId): Single<ApiResponse<ApiCommentReport>>

    /**
     * コメント設定取得APIです。
     */
    @GET("comment_settings")
    fun getCommentSettings(): Single<ApiResponse<ApiCommentSetting>>

    /**
     * コメント設定更新APIです。
     *
     * @param body コメント設定情報
     */
    @PUT("comment_settings")
    fun putCommentSettings(@Body body: ApiCommentSetting): Single<ApiResponse<ApiCommentSetting>>
}
