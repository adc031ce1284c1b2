/*
 * Retrofit binding for a word-completion lookup that returns a list of candidate strings.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * アメブロ検索APIへアクセスするためのインターフェース
 */
interface AmebaSearchService {

    /**
     * The query and limit values go out as the q and lim parameters.
     */
    @GET("10/complete")
    fun getWordCompletion(@Query("q") query: String, @Query("lim") limit: Int): Single<List<String>>
}
