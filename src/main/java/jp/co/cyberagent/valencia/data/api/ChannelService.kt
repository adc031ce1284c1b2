/*
 * Retrofit bindings for channels: a paged, sorted and category-filtered list, a single channel
 * looked up by ID, and posting a contact body.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Completable
import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiChannel
import jp.co.cyberagent.valencia.data.api.dto.ApiChannelContact
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * In getChannels a null count or offset is left out of the query, while orderBy and categoryId are
 * non-null and always sent. postContact is a Completable, so no response body is parsed; it only
 * signals completion or error.
 */
interface ChannelService {

    /**
     * チャンネル一覧取得APIです。
     *
     * @param count 取得件数
     * @param offset 先頭からのオフセット
     * @param orderBy ソート基準
     * @param categoryId チャンネルカテゴリID
     */
    @GET("channels")
    fun getChannels(
        @Query("count") count: Int?,
        @Query("offset") offset: Int?,
        @Query("orderBy") orderBy: String,
        @Query("categoryId") categoryId: String
    ): Single<ApiResponse<List<ApiChannel>>>

    /**
     * チャンネル情報取得APIです。
     *
     * @param id チャンネルID
     */
    @GET("channels/{id}")
    fun getChannel(@Path("id") id: String?): Single<ApiResponse<ApiChannel>>

    /**
     * チャンネルコンタクト情報送信APIです。
     *
     * @param body コンタクト情報
     */
    @POST("channels/contact")
    fun postContact(@Body body: ApiChannelContact): Completable
}
