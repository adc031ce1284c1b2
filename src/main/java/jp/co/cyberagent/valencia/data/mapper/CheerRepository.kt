/*
 * Fetches cheer items from CheerService on the io scheduler and maps each returned DTO to a
 * CheerItem, so one item with a missing field fails the whole Single.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.CheerService
import jp.co.cyberagent.valencia.data.model.CheerItem

class CheerRepository(
    private val cheerService: CheerService
) {
    fun getCheerItems(): Single<List<CheerItem>> {
        return cheerService.getCheerItems()
            .subscribeOn(Schedulers.io())
            .map {
                it.data.map { item -> item.toCheerItem() }
            }
    }
}
