/*
 * Declares one Retrofit endpoint that looks up a room by program id; a null programId sends rooms
 * with no query.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiRoom
import retrofit2.http.GET
import retrofit2.http.Query

interface RoomsService {

    @GET("rooms")
    fun getRoom(
            @Query("programId") programId: String?): Single<ApiResponse<ApiRoom>>

}
