package jp.co.cyberagent.valencia.ui.event.dispatch

import jp.co.cyberagent.valencia.data.mapper.EventRepository

class EventController(private val dispatcher: EventDispatcher, private val eventRepository: EventRepository) {

  fun loadEvent(eventId: String) {
    eventRepository.getEvent(eventId).subscribe({
      dispatcher.eventSubject.onNext(it)
    }, {
      // The lambda given to onError repeats the same event request with the same eventId.
      dispatcher.onError(this, it) {
        loadEvent(eventId)
      }
    })
  }


  /**
   * イベントランキングを取得
   *
   * @param screenId どの画面のストリームに流すか判別するためのキー
   * @param eventId イベントID
   * @param cursor ページング時に使用されるID
   */
  fun loadRanking(screenId: String, eventId: String, cursor: Int? = null) {
    eventRepository.getEventRankings(eventId, cursor)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe({
      dispatcher.rankingTable.replaceAll(screenId, it.data)

      // 空の場合も画面に変更を通知する
      if (it.data.isEmpty()) {
        dispatcher.rankingTable.publishScreenChange(screenId)
      }
    }, {
      // The retry lambda calls loadRanking with the same cursor, so the retried request fetches the
      // same page.
      dispatcher.onError(this, it) {
        loadRanking(screenId, eventId, cursor)
      }
    })
  }
}
