/*
 * Retrofit call that fetches the cheer item list with no parameters, emitted once inside
 * ApiResponse.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiCheerItem
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import retrofit2.http.GET

interface CheerService {

    /**
     * 応援購入アイテム一覧取得APIです。
     */
    @GET("cheer_items")
    fun getCheerItems(): Single<ApiResponse<List<ApiCheerItem>>>
}
