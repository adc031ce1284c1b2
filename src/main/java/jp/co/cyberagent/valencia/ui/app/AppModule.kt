/*
 * Builds and holds the dependencies handed to UI code, all backed by one database handle and one
 * JSON converter. The subject, dispatcher and event-bus fields are created once, when the module
 * is constructed. The three program maps are also created then, so every caller of the same module
 * gets the same instances. Each table, cache and store property instead builds a fresh object on
 * every read and passes it the shared db and jsonConverter. The database is therefore the only
 * place that state lasts from one read of such a property to the next.
 */
package jp.co.cyberagent.valencia.ui.app

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.cheer.CheerSubjects
import jp.co.cyberagent.valencia.ui.app.currency.CurrencySubjects
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkDispatcher
import jp.co.cyberagent.valencia.ui.app.follow.FollowingDispatcher
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastSubjects
import jp.co.cyberagent.valencia.ui.app.account.AccountEvents
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackSubjects
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerSubjects
import jp.co.cyberagent.valencia.ui.app.sns.SnsSubjects
import jp.co.cyberagent.valencia.ui.app.store.SettingsSubjects
import jp.co.cyberagent.valencia.ui.category.table.PopularChannelTable
import jp.co.cyberagent.valencia.ui.category.table.ProgramTable
import jp.co.cyberagent.valencia.ui.category.table.UpcomingTable
import jp.co.cyberagent.valencia.ui.channel.db.ChannelArchiveProgramTable
import jp.co.cyberagent.valencia.ui.channel.db.ChannelOnairProgramTable
import jp.co.cyberagent.valencia.ui.channel.db.ChannelTable
import jp.co.cyberagent.valencia.ui.channel.db.ChannelUpcomingTable
import jp.co.cyberagent.valencia.ui.discover.storage.FollowProgramTable
import jp.co.cyberagent.valencia.ui.discover.storage.ProgramFeedTable
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogEventBus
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
import jp.co.cyberagent.valencia.ui.player.database.EventRankingTable as PlayerEventRankingTable
import jp.co.cyberagent.valencia.ui.player.database.ProgramTable as PlayerProgramTable
import jp.co.cyberagent.valencia.ui.player.database.ProjectTable
import jp.co.cyberagent.valencia.ui.player.database.RecommendedProgramsTable
import jp.co.cyberagent.valencia.ui.player.database.UpcomingProgramTable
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
 * 共有のサブジェクトを保持し, DBを使うストアを生成する.
 * AppComponent のメンバーは dispatcherProvider に委譲する.
 */
class AppModule(
    private val db: BriteDatabase,
    private val jsonConverter: JsonConverter,
    private val dispatcherProvider: AppComponent
) : AppComponent {
    /**
     * Built once at construction, so every reader of this module gets this same PlaybackSubjects
     * object rather than a private copy.
     */
    val playbackSubjects = PlaybackSubjects()

    /**
     * Same lifetime as the other eagerly built fields: one instance per module.
     */
    val deepLinkDispatcher = DeepLinkDispatcher()

    /**
     * Exposed under the name dialogEventSource, although its type is DialogEventBus; there is one
     * bus per module.
     */
    val dialogEventSource = DialogEventBus()

    val castSubjects = CastSubjects()

    val playerSubjects = PlayerSubjects()

    /**
     * In-memory program caches of the player presenter, created once with the module: programs by
     * program id, and the on-air and archive lists by screen id.
     */
    private val programs = HashMap<String, Program>()
    /**
     * Keyed by screen id. Each list is a mutable object handed out by reference through
     * onairCache, so a change made by one holder is seen by all the others.
     */
    private val onairPrograms = HashMap<String, MutableList<Program>>()
    /**
     * Same shape and sharing as onairPrograms, but holds archive lists.
     */
    private val archivePrograms = HashMap<String, MutableList<Program>>()

    /**
     * Returns the backing HashMap itself, not a copy, so a put made through one caller is visible
     * to every other caller of programCache.
     */
    fun programCache(): MutableMap<String, Program> = programs

    /**
     * Also the live map; the lists inside it are the same objects that other callers may be
     * changing.
     */
    fun onairCache(): MutableMap<String, MutableList<Program>> = onairPrograms

    fun archiveCache(): MutableMap<String, MutableList<Program>> = archivePrograms

    /**
     * Has no backing field: each read calls dispatcherProvider again, so the value follows
     * whatever dispatcherProvider returns at that moment rather than one captured at construction.
     */
    override val accountEvents: AccountEvents
        get() = dispatcherProvider.accountEvents

    override val settingsSubjects: SettingsSubjects
        get() = dispatcherProvider.settingsSubjects

    override val snsSubjects: SnsSubjects
        get() = dispatcherProvider.snsSubjects

    override val followingDispatcher: FollowingDispatcher
        get() = dispatcherProvider.followingDispatcher

    /**
     * Forwarded like the other overridden members; its declared type here is ErrorNotifier.
     */
    override val actionStore: ErrorNotifier
        get() = dispatcherProvider.actionStore

    override val currencySubjects: CurrencySubjects
        get() = dispatcherProvider.currencySubjects

    override val cheerSubjects: CheerSubjects
        get() = dispatcherProvider.cheerSubjects

    /**
     * A custom getter with no field, so every read builds a new BonusStore. Two reads give two
     * distinct objects that share db and jsonConverter, and any state kept inside the object
     * itself is not carried from one read to the next.
     */
    val bonusStore: BonusStore
        get() = BonusStore(db, jsonConverter)

    val popularChannelTable: PopularChannelTable
        get() = PopularChannelTable(db, jsonConverter)

    /**
     * This is the category package's ProgramTable, a different class from the player database one
     * exposed as playerProgramTable, even though both have the same simple name.
     */
    val categoryProgramTable: ProgramTable
        get() = ProgramTable(db, jsonConverter)

    val upcomingTable: UpcomingTable
        get() = UpcomingTable(db, jsonConverter)

    val channelTable: ChannelTable
        get() = ChannelTable(db, jsonConverter)

    val channelArchiveProgramTable: ChannelArchiveProgramTable
        get() = ChannelArchiveProgramTable(db, jsonConverter)

    val channelOnairProgramTable: ChannelOnairProgramTable
        get() = ChannelOnairProgramTable(db, jsonConverter)

    val channelUpcomingTable: ChannelUpcomingTable
        get() = ChannelUpcomingTable(db, jsonConverter)

    val attentionProgramCache: AttentionProgramCache
        get() = AttentionProgramCache(db, jsonConverter)

    val recommendProgramCache: RecommendProgramCache
        get() = RecommendProgramCache(db, jsonConverter)

    /**
     * This is the event cache's EventRankingTable; the player database class of the same name is
     * imported as PlayerEventRankingTable.
     */
    val eventRankingTable: EventRankingTable
        get() = EventRankingTable(db, jsonConverter)

    val followProgramTable: FollowProgramTable
        get() = FollowProgramTable(db, jsonConverter)

    val programFeedTable: ProgramFeedTable
        get() = ProgramFeedTable(db, jsonConverter)

    /**
     * The internal modifier limits these four follow stores to the same Kotlin module; like the
     * public tables, each one is built fresh on every read.
     */
    internal val followChannelStore: FollowChannelStore
        get() = FollowChannelStore(db, jsonConverter)

    internal val followProgramStore: FollowProgramStore
        get() = FollowProgramStore(db, jsonConverter)

    internal val followPurchasedChannelStore: FollowPurchasedChannelStore
        get() = FollowPurchasedChannelStore(db, jsonConverter)

    internal val followUpcomingStore: FollowUpcomingStore
        get() = FollowUpcomingStore(db, jsonConverter)

    val historyProgramTable: HistoryProgramTable
        get() = HistoryProgramTable(db, jsonConverter)

    val messageStore: MessageStore
        get() = MessageStore(db, jsonConverter)

    val announceProjectTable: AnnounceProjectTable
        get() = AnnounceProjectTable(db, jsonConverter)

    /**
     * Uses the PlayerProgramTable import alias for the player database's ProgramTable.
     */
    val playerProgramTable: PlayerProgramTable
        get() = PlayerProgramTable(db, jsonConverter)

    val playerProjectTable: ProjectTable
        get() = ProjectTable(db, jsonConverter)

    val recommendedProgramsTable: RecommendedProgramsTable
        get() = RecommendedProgramsTable(db, jsonConverter)

    val upcomingProgramTable: UpcomingProgramTable
        get() = UpcomingProgramTable(db, jsonConverter)

    /**
     * Uses the PlayerEventRankingTable alias, kept apart from eventRankingTable above.
     */
    val playerEventRankingTable: PlayerEventRankingTable
        get() = PlayerEventRankingTable(db, jsonConverter)

    val programGuideCache: ProgramGuideCache
        get() = ProgramGuideCache(db, jsonConverter)

    val projectStore: ProjectStore
        get() = ProjectStore(db, jsonConverter)

    /**
     * Daily, weekly and monthly rankings are three separate table types, each constructed anew on
     * every read.
     */
    val dailyRankingTable: DailyRankingTable
        get() = DailyRankingTable(db, jsonConverter)

    val weeklyRankingTable: WeeklyRankingTable
        get() = WeeklyRankingTable(db, jsonConverter)

    val monthlyRankingTable: MonthlyRankingTable
        get() = MonthlyRankingTable(db, jsonConverter)

    /**
     * The five search detail properties from here to the end of the class follow the same pattern:
     * a new instance on each read, built from db and jsonConverter.
     */
    val searchDetailArchiveProgram: SearchDetailArchiveProgram
        get() = SearchDetailArchiveProgram(db, jsonConverter)

    val searchDetailChannel: SearchDetailChannel
        get() = SearchDetailChannel(db, jsonConverter)

    val searchDetailProgram: SearchDetailProgram
        get() = SearchDetailProgram(db, jsonConverter)

    val searchDetailUpcoming: SearchDetailUpcoming
        get() = SearchDetailUpcoming(db, jsonConverter)

    val searchDetailProject: SearchDetailProject
        get() = SearchDetailProject(db, jsonConverter)
}
