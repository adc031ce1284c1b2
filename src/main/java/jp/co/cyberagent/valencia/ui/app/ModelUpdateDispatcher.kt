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

  fun subscribeData() {
    // The success value is ignored. Only a failure is handled, and it is not retried here.
    databaseRepository.initialize().subscribe(Consumer {}, Consumer {
      e.a.a.b(it)
      // Posted with this dispatcher as the sender.
      provider.errorNotifier().postError(this@ModelUpdateDispatcher, it)
    })
  }

  /**
   * Every store holding programs gets the same instance. A store left off this list keeps stale
   * data. Updates run one after another, so an exception stops the stores after it.
   */
  override fun onProgramSelected(program: Program) {
    provider.homeStore().update(program)
    provider.liveStore().update(program)
    provider.archiveStore().update(program)
    provider.upcomingStore().update(program)
    provider.rankingStore().update(program)
    provider.searchStore().update(program)
    provider.channelPageStore().update(program)
    provider.timelineStore().update(program)
    provider.historyStore().update(program)
    provider.recommendStore().update(program)
    provider.playerStore().update(program)
    provider.programDetailStore().update(program)
    provider.gameStore().update(program)
    provider.tagStore().update(program)
    provider.featureStore().update(program)
    provider.pickupStore().update(program)
    provider.reservationStore().update(program)
    provider.notificationStore().update(program)
    provider.favoriteStore().update(program)
    provider.movieStore().update(program)
  }

  /**
   * This list is wider than the program list. Follow, channelRanking, channelSearch, channel and
   * subscription stores take channel updates but not program updates.
   */
  override fun onChannelSelected(channel: Channel) {
    provider.homeStore().update(channel)
    provider.liveStore().update(channel)
    provider.archiveStore().update(channel)
    provider.upcomingStore().update(channel)
    provider.rankingStore().update(channel)
    provider.searchStore().update(channel)
    provider.followStore().update(channel)
    provider.channelPageStore().update(channel)
    provider.channelRankingStore().update(channel)
    provider.timelineStore().update(channel)
    provider.channelSearchStore().update(channel)
    provider.historyStore().update(channel)
    provider.recommendStore().update(channel)
    provider.channelStore().update(channel)
    provider.playerStore().update(channel)
    provider.programDetailStore().update(channel)
    provider.gameStore().update(channel)
    provider.tagStore().update(channel)
    provider.featureStore().update(channel)
    provider.pickupStore().update(channel)
    provider.reservationStore().update(channel)
    provider.subscriptionStore().update(channel)
    provider.notificationStore().update(channel)
    provider.favoriteStore().update(channel)
    provider.movieStore().update(channel)
  }

  /**
   * Touches the same four stores as onCheerActionSelected. Keep the two lists in step.
   */
  fun applyProject(project: Project) {
    provider.cheerStore().update(project)
    provider.projectStore().update(project)
    provider.contestStore().update(project)
    provider.supporterStore().update(project)
  }

  override fun onCheerActionSelected(cheerAction: CheerAction) {
    provider.cheerStore().update(cheerAction)
    provider.projectStore().update(cheerAction)
    provider.contestStore().update(cheerAction)
    provider.supporterStore().update(cheerAction)
  }

  /**
   * Bonuses go to bonusStore only.
   */
  fun applyBonus(bonus: Bonus) {
    provider.bonusStore().update(bonus)
  }
}
