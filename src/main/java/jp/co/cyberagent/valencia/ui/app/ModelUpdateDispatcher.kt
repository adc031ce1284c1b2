/*
 * Sends a changed Program, Channel, Project, CheerAction or Bonus to the caches, tables and stores
 * held by the AppModule provider, so that each copy shown on screen stays in step. Programs,
 * channels and cheer actions arrive through the ItemSelectionListener callbacks. Projects and
 * bonuses are pushed in through applyProject and applyBonus. The class keeps no state beyond its
 * two constructor dependencies, and start clears the database cache.
 */
package jp.co.cyberagent.valencia.ui.app

import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository
import jp.co.cyberagent.valencia.data.model.Bonus
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheerAction
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.ItemSelectionListener

/**
 * A dispatcher class for dispatching updated models to the stores of [AppModule].
 */
class ModelUpdateDispatcher(
  private val provider: AppModule,
  private val databaseRepository: DatabaseRepository
) : ItemSelectionListener {

  fun start() {
    // The success consumer does nothing. A failure is logged and then passed to
    // actionStore.postError, with this dispatcher as the sender.
    databaseRepository.clearCache().subscribe(Consumer<Unit> {}, Consumer<Throwable> {
      timber.log.Timber.e(it)
      provider.actionStore.postError(this@ModelUpdateDispatcher, it)
    })
  }

  /**
   * Each holder receives the same Program instance. A new program-bearing holder added to
   * AppModule has to be listed here too, or it keeps the old program data.
   */
  override fun onProgramSelected(program: Program) {
    provider.categoryProgramTable.updateProgram(program)
    provider.upcomingTable.updateProgram(program)
    provider.channelArchiveProgramTable.updateProgram(program)
    provider.channelOnairProgramTable.updateProgram(program)
    provider.channelUpcomingTable.updateProgram(program)
    provider.attentionProgramCache.updateProgram(program)
    provider.recommendProgramCache.updateProgram(program)
    provider.followProgramTable.updateProgram(program)
    provider.programFeedTable.updateProgram(program)
    provider.followProgramStore.updateProgram(program)
    provider.followUpcomingStore.updateProgram(program)
    provider.historyProgramTable.updateProgram(program)
    provider.playerProgramTable.updateProgram(program)
    provider.recommendedProgramsTable.updateProgram(program)
    provider.upcomingProgramTable.updateProgram(program)
    provider.programGuideCache.updateProgram(program)
    provider.searchDetailArchiveProgram.updateProgram(program)
    provider.searchDetailProgram.updateProgram(program)
    provider.searchDetailUpcoming.updateProgram(program)
    // The ranking tables use updateForProgram, which starts a one-shot query on the io scheduler
    // and returns a Disposable that is dropped here. These three updates can therefore finish
    // after this method has returned.
    provider.dailyRankingTable.updateForProgram(program)
    provider.weeklyRankingTable.updateForProgram(program)
    provider.monthlyRankingTable.updateForProgram(program)
  }

  /**
   * This covers more holders than onProgramSelected, including channel-only ones such as
   * followChannelStore, popularChannelTable, channelTable and followPurchasedChannelStore.
   */
  override fun onChannelSelected(channel: Channel) {
    provider.categoryProgramTable.updateChannel(channel)
    provider.upcomingTable.updateChannel(channel)
    provider.channelArchiveProgramTable.updateChannel(channel)
    provider.channelOnairProgramTable.updateChannel(channel)
    provider.channelUpcomingTable.updateChannel(channel)
    provider.attentionProgramCache.updateChannel(channel)
    provider.followChannelStore.updateChannel(channel)
    provider.recommendProgramCache.updateChannel(channel)
    provider.popularChannelTable.updateChannel(channel)
    provider.followProgramTable.updateChannel(channel)
    provider.searchDetailChannel.updateChannel(channel)
    provider.programFeedTable.updateChannel(channel)
    provider.followProgramStore.updateChannel(channel)
    provider.channelTable.updateChannel(channel)
    provider.followUpcomingStore.updateChannel(channel)
    provider.historyProgramTable.updateChannel(channel)
    provider.playerProgramTable.updateChannel(channel)
    provider.recommendedProgramsTable.updateChannel(channel)
    provider.upcomingProgramTable.updateChannel(channel)
    provider.programGuideCache.updateChannel(channel)
    provider.searchDetailArchiveProgram.updateChannel(channel)
    provider.followPurchasedChannelStore.updateChannel(channel)
    provider.searchDetailProgram.updateChannel(channel)
    provider.searchDetailUpcoming.updateChannel(channel)
    // As with programs, these run asynchronously and rewrite the nested channel inside the stored
    // JSON of every row whose channel_id matches.
    provider.dailyRankingTable.updateForChannel(channel)
    provider.weeklyRankingTable.updateForChannel(channel)
    provider.monthlyRankingTable.updateForChannel(channel)
  }

  /**
   * Project data goes to the same four holders that receive cheer actions in
   * onCheerActionSelected.
   */
  fun applyProject(project: Project) {
    provider.projectStore.updateProjectData(project)
    provider.playerProjectTable.updateProjectData(project)
    provider.announceProjectTable.updateProjectData(project)
    provider.searchDetailProject.updateProjectData(project)
  }

  /**
   * This applies the cheer action to each project holder. A holder added to applyProject has to be
   * added here as well, so the two paths stay in step.
   */
  override fun onCheerActionSelected(cheerAction: CheerAction) {
    provider.projectStore.applyCheerAction(cheerAction)
    provider.playerProjectTable.applyCheerAction(cheerAction)
    provider.announceProjectTable.applyCheerAction(cheerAction)
    provider.searchDetailProject.applyCheerAction(cheerAction)
  }

  /**
   * Only the bonus store receives bonus updates.
   */
  fun applyBonus(bonus: Bonus) {
    provider.bonusStore.updateBonusJson(bonus)
  }
}
