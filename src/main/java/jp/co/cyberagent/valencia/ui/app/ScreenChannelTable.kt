/*
 * Stores channels per screen as JSON text rows in a SQLite table and exposes them as reactive
 * lists. The insert and replace methods each run in one transaction, convert channels with
 * jsonConverter and push an empty Optional into the shared changes subject when rows were written.
 * updateChannel rewrites the stored JSON for one channel id in every screen. observeChannels
 * merges the live query, which drops empty results, with changes filtered by screen id, so
 * notifyChanged is the way an empty list reaches subscribers.
 */
package jp.co.cyberagent.valencia.ui.app

import android.content.ContentValues
import com.squareup.sqlbrite2.BriteDatabase
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import io.reactivex.subjects.BehaviorSubject
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.e.BaseDao
import jp.co.cyberagent.valencia.util.e.DbCursor

open class ScreenChannelTable(val db: BriteDatabase, val jsonConverter: JsonConverter, val tableName: String) : BaseDao<ChannelRecord>(db) {

  /**
   * Each column name is prefixed with alias when one is given, so alias "c." reads "c.screen_id";
   * a null channel column becomes "" and a null cursor gives null.
   */
  override fun mapRow(cursor: DbCursor?, alias: String?): ChannelRecord? =
      cursor?.run {
        ChannelRecord(
            getString("${alias ?: ""}screen_id"),
            getString("${alias ?: ""}channel_id"),
            getString("${alias ?: ""}channel") ?: "",
            getInt("${alias ?: ""}_id")
        )
      }

  /**
   * Null records or fields are stored as empty strings; _id is left out, so inserts get a fresh
   * key from the table.
   */
  override fun toContentValues(screenChannel: ChannelRecord?): ContentValues = ContentValues().apply {
    put("screen_id", screenChannel?.screenId ?: "")
    put("channel_id", screenChannel?.channelId ?: "")
    put("channel", screenChannel?.channelJson ?: "")
  }

  // Signals per-screen changes; a value matching a screen id makes observeChannels emit an empty list
  private val changes: Subject<Optional<String>> = BehaviorSubject.create<Optional<String>>().toSerialized()

  /**
   * Existing rows for the screen are kept, so adding a channel that is already stored adds a
   * second row for it.
   */
  fun addChannels(screenId: String, channels: List<Channel>): Int {
    database.newTransaction().apply {
      try {
        var count = 0

        // Channels whose JSON conversion gives null are dropped and not counted, so three channels
        // with one failing return 2.
        channels.map {
          jsonConverter.toJson(it)?.let { json ->
            ChannelRecord(screenId = screenId, channelId = it.id, channelJson = json)
          }
        }.filterNotNull().forEach {
          insert(tableName, it)
          count++
        }

        if (channels.isNotEmpty() && count > 0) {
          changes.onNext(Optional.empty())
        }

        markSuccessful()
        return count
      } finally {
        // Because end() runs in finally, an exception before markSuccessful rolls back every
        // insert.
        end()
      }
    }
  }

  /**
   * Any row with the same screen and channel id is deleted first, and that delete is committed
   * even when JSON conversion fails and null is returned.
   */
  fun insertChannel(screenId: String, channel: Channel): Long? {
    database.newTransaction().apply {
      try {
        val rowId: Long?

        delete(tableName, "screen_id=? AND channel_id=?", screenId, channel.id)

        val json = jsonConverter.toJson(channel)

        if (json == null) {
          rowId = null
        } else {
          rowId = insert(tableName, ChannelRecord(screenId = screenId, channelId = channel.id, channelJson = json))
        }

        rowId?.let {
          changes.onNext(Optional.empty())
        }

        markSuccessful()

        return rowId
      } finally {
        end()
      }
    }
  }

  /**
   * All rows of the screen are deleted first, so an empty list clears the screen but sends no
   * change signal.
   */
  fun replaceChannels(screenId: String, channels: List<Channel>): Int {
    database.newTransaction().apply {
      try {
        var count = 0

        delete(tableName, "screen_id=?", screenId)

        channels.map {
          jsonConverter.toJson(it)?.let { json ->
            ChannelRecord(screenId = screenId, channelId = it.id, channelJson = json)
          }
        }.filterNotNull().forEach {
          insert(tableName, it)
          count++
        }

        if (channels.isNotEmpty() && count > 0) {
          changes.onNext(Optional.empty())
        }

        markSuccessful()
        return count
      } finally {
        end()
      }
    }
  }

  /**
   * Runs on the io scheduler and takes only the first query result; each matching row keeps its
   * screen, channel id and _id and gets the new JSON.
   */
  fun updateChannel(channel: Channel): Disposable =
      createQuery(tableName, "SELECT * FROM $tableName WHERE channel_id=?", channel.id).subscribeOn(Schedulers.io()).firstElement().subscribe(object : Consumer<List<ChannelRecord>> {
        override fun accept(channels: List<ChannelRecord>) {
          database.newTransaction().apply {
            try {

              channels.forEach {

                val json = jsonConverter.toJson(channel)

                if (json != null) {

                  val values = toContentValues(ChannelRecord(
                      screenId = it.screenId,
                      channelId = it.channelId,
                      channelJson = json,
                      _id = it._id
                  ))

                  if (values != null) {
                    db.update(tableName, values, "_id=? ", it._id?.toString())
                  }
                }
              }

              markSuccessful()

            } finally {
              end()
            }
          }
        }
      })

  /**
   * The query re-emits whenever the table changes; because empty results are filtered out, an
   * emptied screen emits nothing from this side.
   */
  fun observeChannels(screenId: String): Observable<List<Channel>> =
      createQuery(tableName, "SELECT * FROM $tableName WHERE screen_id=?", screenId).map {
        it.mapNotNull {
          jsonConverter.fromJson<Channel>(it.channelJson, Channel::class.java)
        }
      }.filter(NonEmptyFilter)
          .mergeWith(
              changes.filter(KeyMatchFilter(screenId)).map(EmptyChannelsMapper)
          )

  /**
   * Passes only a value holding exactly this screen id.
   */
  private class KeyMatchFilter(val screenId: String) : Predicate<Optional<String>> {
    override fun test(t: Optional<String>): Boolean =
        t.getOrNull() == screenId
  }

  private object NonEmptyFilter : Predicate<List<Channel>> {
    override fun test(t: List<Channel>): Boolean =
        t.isNotEmpty()
  }

  private object EmptyChannelsMapper : Function<Optional<String>, List<Channel>> {
    override fun apply(t: Optional<String>): List<Channel> =
        emptyList()
  }

  /**
   * The subject keeps its latest value, so an observeChannels call made later for this screen also
   * starts with an empty list until another signal replaces it.
   */
  fun notifyChanged(screenId: String) {
    changes.onNext(Optional.of(screenId))
  }

  companion object {
    /**
     * _id is an INTEGER PRIMARY KEY, so SQLite assigns it when inserts omit it.
     */
    fun createTableSql(table: String): String =
        """
                CREATE TABLE $table (
                    _id INTEGER NOT NULL PRIMARY KEY,
                    screen_id TEXT,
                    channel_id TEXT,
                    channel TEXT)
                    """
  }
}
