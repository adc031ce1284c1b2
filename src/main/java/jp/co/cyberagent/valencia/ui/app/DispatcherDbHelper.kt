/*
 * Owns the app's single SQLite cache database. On a fresh install it builds every current table at
 * schema version 22. On an older install it brings the schema forward through a chain of version
 * steps. Current tables come from each feature's table or store object through createSql, while
 * older names are created through GenericTableSql or ChannelTableSql, or dropped with raw SQL.
 * Each upgrade step checks the stored version itself, runs its DROP and CREATE statements, then
 * records itself in Crashlytics through logUpgrade.
 */
package jp.co.cyberagent.valencia.ui.app

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.crashlytics.android.Crashlytics
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.ui.category.table.PopularChannelTable
import jp.co.cyberagent.valencia.ui.category.table.ProgramTable
import jp.co.cyberagent.valencia.ui.category.table.UpcomingTable
import jp.co.cyberagent.valencia.ui.channel.db.ChannelArchiveProgramTable
import jp.co.cyberagent.valencia.ui.channel.db.ChannelOnairProgramTable
import jp.co.cyberagent.valencia.ui.channel.db.ChannelUpcomingTable
import jp.co.cyberagent.valencia.ui.channel.db.ChannelTable
import jp.co.cyberagent.valencia.ui.discover.storage.FollowProgramTable
import jp.co.cyberagent.valencia.ui.discover.storage.ProgramFeedTable
import jp.co.cyberagent.valencia.ui.event.cache.EventRankingTable
import jp.co.cyberagent.valencia.ui.follow.db.FollowChannelStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowProgramStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowPurchasedChannelStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowUpcomingStore
import jp.co.cyberagent.valencia.ui.history.storage.HistoryProgramTable
import jp.co.cyberagent.valencia.ui.home.cache.AttentionProgramCache
import jp.co.cyberagent.valencia.ui.home.cache.RecommendProgramCache
import jp.co.cyberagent.valencia.ui.message.store.MessageStore
import jp.co.cyberagent.valencia.ui.player.database.AnnounceProjectTable
import jp.co.cyberagent.valencia.ui.player.database.ProgramTable as PlayerProgramTable
import jp.co.cyberagent.valencia.ui.player.database.ProjectTable
import jp.co.cyberagent.valencia.ui.player.database.RecommendedProgramsTable
import jp.co.cyberagent.valencia.ui.player.database.UpcomingProgramTable
import jp.co.cyberagent.valencia.ui.player.database.EventRankingTable as PlayerEventRankingTable
import jp.co.cyberagent.valencia.ui.programguide.cache.ProgramGuideCache
import jp.co.cyberagent.valencia.ui.project.db.BonusStore
import jp.co.cyberagent.valencia.ui.project.db.ProjectStore
import jp.co.cyberagent.valencia.ui.ranking.store.DailyRankingTable
import jp.co.cyberagent.valencia.ui.ranking.store.MonthlyRankingTable
import jp.co.cyberagent.valencia.ui.ranking.store.WeeklyRankingTable
import jp.co.cyberagent.valencia.ui.search.detail.SearchDetailArchiveProgram
import jp.co.cyberagent.valencia.ui.search.detail.SearchDetailChannel
import jp.co.cyberagent.valencia.ui.search.detail.SearchDetailProgram
import jp.co.cyberagent.valencia.ui.search.detail.SearchDetailProject
import jp.co.cyberagent.valencia.ui.search.detail.SearchDetailUpcoming

/**
 * SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
 * getWritableDatabase or getReadableDatabase call, not when this object is constructed. The null
 * argument means the default cursor factory is used.
 */
class DispatcherDbHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        /**
         * The name picks the file on disk, so changing it would start an empty database through
         * onCreate and leave the old file where it is.
         */
        private const val DATABASE_NAME = "jp.co.cyberagent.valencia.dispatcher.db"
        /**
         * Raising this number is what makes SQLiteOpenHelper call onUpgrade on devices whose
         * stored version is lower. Each new migrateToN step needs a matching bump here, and
         * onCreate must already produce the same schema for fresh installs.
         */
        private const val DATABASE_VERSION = 22
    }

    /**
     * Runs only when the database has no schema yet. It builds the version-22 schema in one pass,
     * so no migrateTo step runs on a fresh install. The set of tables created here has to equal
     * what the whole upgrade chain leaves behind, or fresh and upgraded devices end up with
     * different schemas.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(PopularChannelTable.createSql())
        db.execSQL(ProgramTable.createSql())
        db.execSQL(UpcomingTable.createSql())

        db.execSQL(ChannelTable.createSql())
        db.execSQL(ChannelArchiveProgramTable.createSql())
        db.execSQL(ChannelOnairProgramTable.createSql())
        db.execSQL(ChannelUpcomingTable.createSql())

        db.execSQL(AttentionProgramCache.createSql())
        db.execSQL(RecommendProgramCache.createSql())

        // The index statement comes after the table because an index can only be created on a
        // table that already exists.
        db.execSQL(EventRankingTable.createSql())
        db.execSQL(EventRankingTable.createIndexSql())

        db.execSQL(FollowProgramTable.createSql())
        db.execSQL(ProgramFeedTable.createSql())
        db.execSQL(FollowChannelStore.createSql())
        db.execSQL(FollowProgramStore.createSql())
        db.execSQL(FollowPurchasedChannelStore.createSql())
        db.execSQL(FollowUpcomingStore.createSql())
        db.execSQL(HistoryProgramTable.createSql())
        db.execSQL(MessageStore.createSql())

        db.execSQL(AnnounceProjectTable.createSql())
        // PlayerProgramTable and PlayerEventRankingTable are import aliases for the player
        // package's classes, which share simple names with the category and event ones. Both
        // variants therefore get their own createSql call.
        db.execSQL(PlayerProgramTable.createSql())
        db.execSQL(ProjectTable.createSql())
        db.execSQL(RecommendedProgramsTable.createSql())
        db.execSQL(UpcomingProgramTable.createSql())
        db.execSQL(PlayerEventRankingTable.createSql())

        db.execSQL(ProjectStore.createSql())
        db.execSQL(BonusStore.createSql())
        db.execSQL(ProgramGuideCache.createSql())

        db.execSQL(SearchDetailChannel.createSql())
        db.execSQL(SearchDetailArchiveProgram.createSql())
        db.execSQL(SearchDetailProgram.createSql())
        db.execSQL(SearchDetailUpcoming.createSql())
        db.execSQL(SearchDetailProject.createSql())

        db.execSQL(DailyRankingTable.createSql())
        db.execSQL(MonthlyRankingTable.createSql())
        db.execSQL(WeeklyRankingTable.createSql())
    }

    // Each step applies only when oldVersion is at or below its source version,
    // so all pending steps run in sequence.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Steps are called in ascending order, and newVersion is not read; each guard compares
        // oldVersion only. Example: a device on version 19 skips migrateTo2 through migrateTo19,
        // because 19 exceeds each of their limits, then runs migrateTo20, migrateTo21 and
        // migrateTo22. The framework runs onUpgrade inside a transaction, so if any statement
        // throws, the stored version is not advanced and the chain runs again on the next open.
        migrateTo2(db, oldVersion)
        migrateTo3(db, oldVersion)
        migrateTo4(db, oldVersion)
        migrateTo5(db, oldVersion)
        migrateTo6(db, oldVersion)
        migrateTo7(db, oldVersion)
        migrateTo8(db, oldVersion)
        migrateTo9(db, oldVersion)
        migrateTo10(db, oldVersion)
        migrateTo11(db, oldVersion)
        migrateTo12(db, oldVersion)
        migrateTo13(db, oldVersion)
        migrateTo14(db, oldVersion)
        migrateTo15(db, oldVersion)
        migrateTo16(db, oldVersion)
        migrateTo17(db, oldVersion)
        migrateTo18(db, oldVersion)
        migrateTo19(db, oldVersion)
        migrateTo20(db, oldVersion)
        migrateTo21(db, oldVersion)
        migrateTo22(db, oldVersion)
    }

    /**
     * The source version is 1, so only a version-1 database gets past the guard. DROP TABLE IF
     * EXISTS succeeds whether or not the table is there, and its rows are discarded rather than
     * carried over.
     */
    private fun migrateTo2(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 1) return
        db.execSQL("DROP TABLE IF EXISTS onair")
        db.execSQL(GenericTableSql.createTableSql("onair"))
        logUpgrade("onUpgrade1to2: from $oldVersion")
    }

    /**
     * player_program is rebuilt from PlayerProgramTable's current definition, while the other
     * names here are rebuilt empty through GenericTableSql.
     */
    private fun migrateTo3(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 2) return
        db.execSQL("DROP TABLE IF EXISTS player_program")
        db.execSQL("DROP TABLE IF EXISTS player_channel_programs")
        db.execSQL("DROP TABLE IF EXISTS program")
        db.execSQL("DROP TABLE IF EXISTS program")

        db.execSQL(PlayerProgramTable.createSql())
        db.execSQL(GenericTableSql.createTableSql("player_channel_programs"))
        db.execSQL(GenericTableSql.createTableSql("program"))
        db.execSQL(GenericTableSql.createTableSql("program_channel_programs"))
        logUpgrade("onUpgrade2to3: from $oldVersion")
    }

    /**
     * channel and channel_upcoming take the current ChannelTable and ChannelUpcomingTable
     * definitions. The other names are rebuilt through ChannelTableSql or GenericTableSql with
     * whatever columns those builders produce for the given name.
     */
    private fun migrateTo4(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 3) return
        db.execSQL("DROP TABLE IF EXISTS allchannels")
        db.execSQL("DROP TABLE IF EXISTS channel")
        db.execSQL("DROP TABLE IF EXISTS channel_upcoming")
        db.execSQL("DROP TABLE IF EXISTS follow_list_channel")
        db.execSQL("DROP TABLE IF EXISTS follow_list_programs")
        db.execSQL("DROP TABLE IF EXISTS follow_list_upcoming")
        db.execSQL("DROP TABLE IF EXISTS search_channel")
        db.execSQL("DROP TABLE IF EXISTS search_program")
        db.execSQL("DROP TABLE IF EXISTS search_upcoming")

        db.execSQL(ChannelTableSql.createTableSql("allchannels"))
        db.execSQL(ChannelTable.createSql())
        db.execSQL(ChannelUpcomingTable.createSql())
        db.execSQL(ChannelTableSql.createTableSql("follow_list_channel"))
        db.execSQL(GenericTableSql.createTableSql("follow_list_programs"))
        db.execSQL(GenericTableSql.createTableSql("follow_list_upcoming"))
        db.execSQL(ChannelTableSql.createTableSql("search_channel"))
        db.execSQL(GenericTableSql.createTableSql("search_program"))
        db.execSQL(GenericTableSql.createTableSql("search_upcoming"))
        logUpgrade("onUpgrade3to4: from $oldVersion")
    }

    /**
     * The three ranking tables are dropped and recreated empty from their current definitions.
     */
    private fun migrateTo5(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 4) return
        db.execSQL("DROP TABLE IF EXISTS ranking_daily")
        db.execSQL("DROP TABLE IF EXISTS ranking_weekly")
        db.execSQL("DROP TABLE IF EXISTS ranking_monthly")

        db.execSQL(DailyRankingTable.createSql())
        db.execSQL(WeeklyRankingTable.createSql())
        db.execSQL(MonthlyRankingTable.createSql())
        logUpgrade("onUpgrade4to5: from $oldVersion")
    }

    /**
     * Dropping before creating means any table already under this name is replaced, not reused.
     */
    private fun migrateTo6(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 5) return
        db.execSQL("DROP TABLE IF EXISTS follow_list_purchased_channel")
        db.execSQL(ChannelTableSql.createTableSql("follow_list_purchased_channel"))
        logUpgrade("onUpgrade5to6: from $oldVersion")
    }

    /**
     * The two allChannels tables built here are dropped again by migrateTo11 when the upgrade
     * starts at version 10 or lower.
     */
    private fun migrateTo7(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 6) return
        db.execSQL("DROP TABLE IF EXISTS allChannelsOrderByOnAir")
        db.execSQL("DROP TABLE IF EXISTS allChannelsOrderByPopular")
        db.execSQL("DROP TABLE IF EXISTS program_guide")

        db.execSQL(ChannelTableSql.createTableSql("allChannelsOrderByOnAir"))
        db.execSQL(ChannelTableSql.createTableSql("allChannelsOrderByPopular"))
        db.execSQL(GenericTableSql.createTableSql("program_guide"))
        logUpgrade("onUpgrade6to7: from $oldVersion")
    }

    /**
     * Five of these seven tables are dropped again in migrateTo11: all except category_onair and
     * category_pickup. Example: a device starting at version 7 creates them here and loses them
     * three steps later. Only databases already at versions 8 through 10 would hold them before
     * this upgrade.
     */
    private fun migrateTo8(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 7) return
        db.execSQL("DROP TABLE IF EXISTS main_follow_program")
        db.execSQL("DROP TABLE IF EXISTS main_onair")
        db.execSQL("DROP TABLE IF EXISTS main_upcoming")
        db.execSQL("DROP TABLE IF EXISTS popular_category_programs")
        db.execSQL("DROP TABLE IF EXISTS main_pickup")
        db.execSQL("DROP TABLE IF EXISTS category_onair")
        db.execSQL("DROP TABLE IF EXISTS category_pickup")

        db.execSQL(GenericTableSql.createTableSql("main_follow_program"))
        db.execSQL(GenericTableSql.createTableSql("main_onair"))
        db.execSQL(GenericTableSql.createTableSql("main_upcoming"))
        db.execSQL(GenericTableSql.createTableSql("popular_category_programs"))
        db.execSQL(GenericTableSql.createTableSql("main_pickup"))
        db.execSQL(GenericTableSql.createTableSql("category_onair"))
        db.execSQL(GenericTableSql.createTableSql("category_pickup"))
        logUpgrade("onUpgrade7to8: from $oldVersion")
    }

    private fun migrateTo9(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 8) return
        db.execSQL("DROP TABLE IF EXISTS category_weekly_ranking")
        db.execSQL(GenericTableSql.createTableSql("category_weekly_ranking"))
        logUpgrade("onUpgrade8to9: from $oldVersion")
    }

    /**
     * This step only drops and recreates nothing, so these names are gone from version 10 on. That
     * includes onair from migrateTo2 and allchannels from migrateTo4 when those ran earlier in the
     * same upgrade.
     */
    private fun migrateTo10(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 9) return
        db.execSQL("DROP TABLE IF EXISTS allchannels")
        db.execSQL("DROP TABLE IF EXISTS archive")
        db.execSQL("DROP TABLE IF EXISTS category_order_by_popular")
        db.execSQL("DROP TABLE IF EXISTS category_popular_program")
        db.execSQL("DROP TABLE IF EXISTS category_upcoming")
        db.execSQL("DROP TABLE IF EXISTS upcoming")
        db.execSQL("DROP TABLE IF EXISTS onair")
        logUpgrade("onUpgrade9to10: from $oldVersion")
    }

    /**
     * Retired generic tables are dropped first, then the current feature tables are created. None
     * of the CREATE statements has a DROP for its own table before it, so each of those tables is
     * expected not to exist yet when a version-10 database reaches this step.
     */
    private fun migrateTo11(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 10) return
        db.execSQL("DROP TABLE IF EXISTS allChannelsOrderByOnAir")
        db.execSQL("DROP TABLE IF EXISTS allChannelsOrderByPopular")
        db.execSQL("DROP TABLE IF EXISTS main_follow_program")
        db.execSQL("DROP TABLE IF EXISTS main_onair")
        db.execSQL("DROP TABLE IF EXISTS main_pickup")
        db.execSQL("DROP TABLE IF EXISTS popular_category_programs")
        db.execSQL("DROP TABLE IF EXISTS main_upcoming")
        db.execSQL("DROP TABLE IF EXISTS player_channel_programs")
        db.execSQL("DROP TABLE IF EXISTS program")
        db.execSQL("DROP TABLE IF EXISTS program_channel_programs")

        db.execSQL(PopularChannelTable.createSql())
        db.execSQL(ProgramTable.createSql())
        db.execSQL(UpcomingTable.createSql())
        db.execSQL(AttentionProgramCache.createSql())
        db.execSQL(FollowProgramTable.createSql())
        db.execSQL(ProgramFeedTable.createSql())
        db.execSQL(FollowChannelStore.createSql())
        db.execSQL(FollowProgramStore.createSql())
        db.execSQL(FollowPurchasedChannelStore.createSql())
        db.execSQL(FollowUpcomingStore.createSql())
        db.execSQL(RecommendedProgramsTable.createSql())
        db.execSQL(UpcomingProgramTable.createSql())
        db.execSQL(SearchDetailChannel.createSql())
        db.execSQL(SearchDetailUpcoming.createSql())
        logUpgrade("onUpgrade10to11: from $oldVersion")
    }

    /**
     * search_detail_program is dropped and rebuilt, while the archive search table is only
     * created.
     */
    private fun migrateTo12(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 11) return
        db.execSQL("DROP TABLE IF EXISTS search_detail_program")
        db.execSQL(SearchDetailProgram.createSql())
        db.execSQL(SearchDetailArchiveProgram.createSql())
        logUpgrade("onUpgrade11to12: from $oldVersion")
    }

    /**
     * channel_programs is dropped, and the archive and on-air channel tables are created in its
     * place.
     */
    private fun migrateTo13(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 12) return
        db.execSQL("DROP TABLE IF EXISTS channel_programs")
        db.execSQL(ChannelArchiveProgramTable.createSql())
        db.execSQL(ChannelOnairProgramTable.createSql())
        logUpgrade("onUpgrade12to13: from $oldVersion")
    }

    /**
     * This step and the next four only add tables and leave rows in existing tables untouched.
     */
    private fun migrateTo14(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 13) return
        db.execSQL(ProjectStore.createSql())
        logUpgrade("onUpgrade13to14: from $oldVersion")
    }

    private fun migrateTo15(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 14) return
        db.execSQL(HistoryProgramTable.createSql())
        db.execSQL(ProjectTable.createSql())
        logUpgrade("onUpgrade14to15: from $oldVersion")
    }

    private fun migrateTo16(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 15) return
        db.execSQL(AnnounceProjectTable.createSql())
        logUpgrade("onUpgrade15to16: from $oldVersion")
    }

    private fun migrateTo17(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 16) return
        db.execSQL(MessageStore.createSql())
        logUpgrade("onUpgrade16to17: from $oldVersion")
    }

    private fun migrateTo18(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 17) return
        db.execSQL(SearchDetailProject.createSql())
        logUpgrade("onUpgrade17to18: from $oldVersion")
    }

    private fun migrateTo19(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 18) return
        // Same table-then-index order as in onCreate.
        db.execSQL(EventRankingTable.createSql())
        db.execSQL(EventRankingTable.createIndexSql())
        logUpgrade("onUpgrade18to19: from $oldVersion")
    }

    /**
     * Two attention-program tables are dropped by name, then the attention and recommend caches
     * are created from their current definitions.
     */
    private fun migrateTo20(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 19) return
        db.execSQL("DROP TABLE IF EXISTS discover_attention_program")
        db.execSQL("DROP TABLE IF EXISTS home_attention_program")
        db.execSQL(AttentionProgramCache.createSql())
        db.execSQL(RecommendProgramCache.createSql())
        logUpgrade("onUpgrade19to20: from $oldVersion")
    }

    /**
     * This step only adds a table, and existing data is kept.
     */
    private fun migrateTo21(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 20) return
        db.execSQL(BonusStore.createSql())
        logUpgrade("onUpgrade20to21: from $oldVersion")
    }

    /**
     * This is the last step; its source version, 21, is one below DATABASE_VERSION. A later schema
     * change needs a new step after this one, a call from onUpgrade and the same table in
     * onCreate.
     */
    private fun migrateTo22(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion > 21) return
        db.execSQL(PlayerEventRankingTable.createSql())
        logUpgrade("onUpgrade21to22: from $oldVersion")
    }

    // Records the applied migration step in Crashlytics with the current UTC time.
    private fun logUpgrade(msg: String) {
        // getInstance and core are reached through safe calls, so when either is null nothing is
        // recorded and the upgrade carries on. The message is part of the key, so each step writes
        // its own key, and a later step does not overwrite an earlier one.
        Crashlytics.getInstance()
            ?.core
            ?.setString("DB Updated: $msg", DateUtil.getCurrentUtcString())
    }
}
