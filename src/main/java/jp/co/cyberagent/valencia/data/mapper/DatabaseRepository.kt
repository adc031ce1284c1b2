/*
 * Clears locally cached tables through BriteDatabase, exposed as cold reactive streams so nothing
 * is deleted until a caller subscribes. Each stream opens a transaction, deletes from its tables,
 * marks the transaction successful and ends it in a finally block, so a failed delete leaves the
 * transaction unmarked and nothing from that run is committed. The work runs on the RxJava io
 * scheduler and emits a single Unit when it finishes.
 */
package jp.co.cyberagent.valencia.data.mapper

import com.squareup.sqlbrite2.BriteDatabase
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

class DatabaseRepository(
    val db: BriteDatabase
) {
  /**
   * The retry predicate gets a count starting at 1, so the stream resubscribes after the first and
   * second failures and passes on the third; each retry reruns the whole transaction.
   */
  fun clearCache(): Observable<Unit> {
    return Observable.fromCallable {
      val transaction = db.newTransaction()
      try {
        db.delete("category_popular_channel", "")
        db.delete("category_program", "")
        db.delete("category_upcoming", "")
        db.delete("channel", "")
        db.delete("channel_archive_programs", "")
        db.delete("channel_onair_programs", "")
        db.delete("channel_upcoming", "")
        db.delete("home_attention_program", "")
        db.delete("feed_follow_program", "")
        db.delete("feed_program", "")
        db.delete("follow_channel", "")
        db.delete("follow_program", "")
        db.delete("follow_purchased_channel", "")
        db.delete("follow_upcoming", "")
        db.delete("player_announce_project", "")
        db.delete("player_program", "")
        db.delete("player_recommended_programs", "")
        db.delete("player_upcoming_program", "")
        db.delete("player_event_ranking", "")
        db.delete("program_guide", "")
        db.delete("project", "")
        db.delete("bonus", "")
        db.delete("search_detail_archive_program", "")
        db.delete("search_detail_chanel", "")
        db.delete("search_detail_program", "")
        db.delete("search_detail_upcoming", "")
        db.delete("search_detail_project", "")
        // This is reached only when every delete above succeeded.
        transaction.markSuccessful()
      } finally {
        transaction.end()
      }
    }
        .subscribeOn(Schedulers.io())
        .retry { retry, _ -> retry < 3 }
  }

  /**
   * Unlike clearCache this has no retry, so any error goes straight to the subscriber.
   */
  fun clearMessageCache(): Flowable<Unit> {
    return Flowable.fromCallable(Callable {
      val transaction = db.newTransaction()
      try {
        db.delete("message", "")
        transaction.markSuccessful()
      } finally {
        transaction.end()
      }
    }).subscribeOn(Schedulers.io())
  }
}
