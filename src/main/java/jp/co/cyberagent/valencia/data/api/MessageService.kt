/*
 * Retrofit bindings for system messages. They cover a marker-paged list, one message by ID,
 * updating one message's status, and reading or bulk-updating status through the message_status
 * path.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiMessage
import jp.co.cyberagent.valencia.data.api.dto.ApiMessageStatus
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * putMessage sends the ID in the path and the status in the body, while putMessageStatus sends
 * only a body; both return the resulting ApiMessageStatus. A null marker or count in getMessages
 * is left out of the query.
 */
interface MessageService {

    /**
     * システムメッセージ一覧取得APIです。
     *
     * @param marker マーカー
     * @param count 取得件数
     */
    @GET("messages")
    fun getMessages(@Query("marker") marker: String? = null,
                    @Query("count") count: Int? = null): Single<ApiResponse<List<ApiMessage>>>

    /**
     * システムメッセージ取得API。
     *
     * @param id システムメッセージID
     */
    @GET("messages/{id}")
    fun getMessage(@Path("id") id: String): Single<ApiResponse<ApiMessage>>

    /**
     * システムメッセージ更新APIです。
     *
     * @param id システムメッセージID
     * @param body システムメッセージステータス
     */
    @PUT("messages/{id}")
    fun putMessage(@Path("id") id: String, @Body body: ApiMessageStatus): Single<ApiResponse<ApiMessageStatus>>

    /**
     * システムメッセージ一括更新APIです。
     *
     * @param body ステータス
     */
    @PUT("message_status")
    fun putMessageStatus(@Body body: ApiMessageStatus): Single<ApiResponse<ApiMessageStatus>>

    /**
     * システムメッセージのステータスを取得します。
     */
    @GET("message_status")
    fun getMessageStatus(): Single<ApiResponse<ApiMessageStatus>>
}
