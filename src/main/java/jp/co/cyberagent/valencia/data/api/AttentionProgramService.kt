/*
 * Retrofit call that lists attention programs, optionally filtered by category.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiAttentionProgram
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit leaves out a query parameter whose value is null, so a null count, or the default null
 * categoryId, is dropped from the URL.
 */
interface AttentionProgramService {

    /**
     * 注目番組リスト取得APIです。
     *
     * @param count 取得件数
     */
    @GET("attention_programs")
    fun getAttentionPrograms(
        @Query("count") count: Int?,
        @Query("categoryId") categoryId: String? = null
    ): Single<ApiResponse<List<ApiAttentionProgram>>>
}
