/*
 * Loads a program's room through RoomsService on the IO scheduler, unwraps the response's data and
 * converts it with toRoom.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.RoomsService
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiRoom
import jp.co.cyberagent.valencia.data.model.Room

class RoomRepository(
        private val roomsService: RoomsService
) {

    /**
     * A null id or url makes toRoom throw inside map, and RxJava delivers that exception as an
     * error of the returned Single.
     */
    fun loadRoom(programId: String): Single<Room> =
            roomsService.getRoom(programId)
                    .subscribeOn(Schedulers.io())
                    .map(RoomExtractor)
                    .map(::toRoom)

    companion object {
        private object RoomExtractor : Function<ApiResponse<ApiRoom>, ApiRoom> {
            override fun apply(it: ApiResponse<ApiRoom>) = it.data
        }
    }
}
