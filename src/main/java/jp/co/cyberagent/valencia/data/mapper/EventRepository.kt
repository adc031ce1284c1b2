/*
 * Fetches events and event rankings from EventService on the io scheduler and converts the DTOs to
 * models. For a single item, the data is unwrapped from the response and then passed to mapWith
 * with its conversion function. The paged ranking list also keeps the response meta, converted by
 * toMeta, alongside the mapped items.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toMeta
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.EventService
import jp.co.cyberagent.valencia.data.api.dto.ApiEvent
import jp.co.cyberagent.valencia.data.api.dto.ApiEventRanking
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.data.model.Response
import jp.co.cyberagent.valencia.util.rx.mapWith

class EventRepository(
    private val eventService: EventService
) {
    fun getEvent(id: String): Single<Event> {
        return eventService.getEvent(id)
            .subscribeOn(Schedulers.io())
            .map {
                it.data
            }
            .mapWith(ApiEvent::toEvent)
    }

    /**
     * page may be null, and it is handed to the service unchanged.
     */
    fun getEventRankings(id: String, page: Int?): Single<Response<List<EventRanking>>> {
        return eventService.getEventRankings(id, page)
            .subscribeOn(Schedulers.io())
            .map {
                // Builds a model Response that holds every converted ranking together with the
                // converted meta from the same reply.
                Response(
                    data = it.data.map(ApiEventRanking::toEventRanking),
                    meta = toMeta(it.meta)
                )
            }
    }

    fun getEventRanking(id: String, projectId: String): Single<EventRanking> {
        return eventService.getEventRanking(id, projectId)
            .subscribeOn(Schedulers.io())
            .map {
                it.data
            }
            .mapWith(ApiEventRanking::toEventRanking)
    }
}
