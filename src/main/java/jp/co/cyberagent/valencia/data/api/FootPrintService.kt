/*
 * Retrofit bindings for viewing history: paging with a marker, and adding or deleting an entry by
 * sending an ApiFootPrint. Both writes are Completable, so only success or failure comes back.
 * Delete carries its body through the HTTP annotation because Retrofit's DELETE has no body slot.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Completable
import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiFootPrint
import jp.co.cyberagent.valencia.data.api.dto.ApiProgram
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A null count or marker, which are the defaults, is left out of the query. The history list
 * arrives as ApiProgram items.
 */
interface FootPrintService {

    /**
     * 履歴(=フットプリント)一覧取得APIです。
     *
     * @param count 取得件数
     * @param marker マーカー
     */
    @GET("footprints")
    fun getFootPrints(@Query("count") count: Int? = null,
                      @Query("marker") marker: String? = null): Single<ApiResponse<List<ApiProgram>>>

    /**
     * 履歴(=フットプリント)作成APIです。
     *
     * @param body 視聴中番組情報
     */
    @POST("footprints")
    fun postFootPrints(@Body body: ApiFootPrint): Completable

    /**
     * 履歴(=フットプリント) 削除APIです。
     *
     * @param body 削除対象番組情報
     */
    @HTTP(method = "DELETE", path = "footprints", hasBody = true)
    fun deleteFootPrints(@Body body: ApiFootPrint): Completable
}
