package jp.co.cyberagent.valencia.data.mapper

import com.squareup.b.BriteDatabase
import java.util.concurrent.Callable

class DatabaseRepository(
    val db: BriteDatabase
) {
  fun clearCache(): io.reactivex.q<Unit> {
    return io.reactivex.q.fromCallable {
      val transaction = db.c()
      try {
        db.b("category_popular_channel", "")
        db.b("category_program", "")
        db.b("category_upcoming", "")
        db.b("channel", "")
        db.b("channel_archive_programs", "")
        db.b("channel_onair_programs", "")
        db.b("channel_upcoming", "")
        db.b("home_attention_program", "")
        db.b("feed_follow_program", "")
        db.b("feed_program", "")
        db.b("follow_channel", "")
        db.b("follow_program", "")
        db.b("follow_purchased_channel", "")
        db.b("follow_upcoming", "")
        db.b("player_announce_project", "")
        db.b("player_program", "")
        db.b("player_recommended_programs", "")
        db.b("player_upcoming_program", "")
        db.b("player_event_ranking", "")
        db.b("program_guide", "")
        db.b("project", "")
        db.b("bonus", "")
        db.b("search_detail_archive_program", "")
        db.b("search_detail_chanel", "")
        db.b("search_detail_program", "")
        db.b("search_detail_upcoming", "")
        db.b("search_detail_project", "")
        // Reached only if every call above returns; any throw skips it and goes straight to the
        // finally block.
        transaction.a()
      } finally {
        transaction.b()
      }
    }
        .subscribeOn(io.reactivex.j.a_2.b())
        .retry { retry, _ -> retry < 3 }
  }

  fun clearMessageCache(): io.reactivex.f_2<Unit> {
    return io.reactivex.f_2.b(Callable {
      val transaction = db.c()
      try {
        // Only "message" is touched here; clearCache never lists it, so messages survive a general
        // cache clear.
        db.b("message", "")
        transaction.a()
      } finally {
        transaction.b()
      }
    }).b(io.reactivex.j.a_2.b())
  }
}
