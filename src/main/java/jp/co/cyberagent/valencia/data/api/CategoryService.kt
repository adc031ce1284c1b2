/*
 * Retrofit call that fetches the whole category list with no parameters, wrapped in ApiResponse
 * and emitted once.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiCategory
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import retrofit2.http.GET

interface CategoryService {

    /**
     * 番組カテゴリ一覧取得APIです。
     */
    @GET("categories")
    fun getCategories(): Single<ApiResponse<List<ApiCategory>>>
}
