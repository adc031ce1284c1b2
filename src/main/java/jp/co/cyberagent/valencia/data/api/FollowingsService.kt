/*
 * Retrofit bindings for followed channels: listing them by page, looking one up by channel ID, and
 * creating, updating or deleting a following by sending an ApiFollowing body. Delete uses the
 * generic HTTP annotation because Retrofit's DELETE annotation cannot carry a body. Delete returns
 * ApiUnfollowing, while the other writes return an ApiFollowing.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiFollowing
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiUnfollowing

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * In getFollowings count has a default but offset does not, so a Kotlin caller must pass offset,
 * possibly null, positionally or by name. A null value for either is left out of the query.
 */
interface FollowingsService {

    /**
     * フォローチャンネル一覧取得APIです。
     *
     * @param count 取得件数
     * @param offset 先頭からのオフセット
     */
    @GET("followings")
    fun getFollowings(@Query("count") count: Int? = null,
                      @Query("offset") offset: Int?): Single<ApiResponse<List<ApiFollowing>>>

    /**
     * フォローチャンネル取得APIです。
     *
     * @param channelId チャンネルID
     */
    @GET("followings/show")
    fun getFollowingsShow(@Query("channelId") channelId: String): Single<ApiResponse<ApiFollowing>>

    /**
     * フォローチャンネル作成APIです。
     *
     * @param body フォロー情報
     */
    @POST("followings")
    fun postFollowings(@Body body: ApiFollowing): Single<ApiResponse<ApiFollowing>>

    /**
     * フォローチャンネル更新APIです。
     *
     * @param body フォロー情報
     */
    @PUT("followings")
    fun putFollowings(@Body body: ApiFollowing): Single<ApiResponse<ApiFollowing>>

    /**
     * フォローチャンネル削除APIです。
     *
     * @param body フォロー情報
     */
    @HTTP(method = "DELETE", path = "followings", hasBody = true)
    fun deleteFollowings(@Body body: ApiFollowing): Single<ApiResponse<ApiUnfollowing>>
}
