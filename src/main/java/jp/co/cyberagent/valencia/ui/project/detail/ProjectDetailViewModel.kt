/*
 * Exposes a project detail screen's data as Rx streams drawn from the stores held by the
 * ProjectStore dispatcher. Per-screen queries to the project cache, channel store and bonus store
 * are subscribed on the io scheduler and turned into Flowables that keep only the latest item
 * under backpressure. The other members hand out the dispatcher's subjects and markers as they
 * are.
 */
package jp.co.cyberagent.valencia.ui.project.detail

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.model.Bonus
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.util.Optional

class ProjectDetailViewModel(private val dispatcher: ProjectStore) : DispatcherStateSource(dispatcher) {

  val flags
    get() = dispatcher.flagsSubject

  /**
   * Emits the last project of each non-empty list for the screen; empty lists are dropped, so
   * nothing is emitted until a project exists.
   */
  fun project(screenId: String): Flowable<Project> {
    return dispatcher.projectCache.observeProjects(screenId)
      .filter { it.isNotEmpty() }
      .map { it.last() }
      .subscribeOn(Schedulers.io())
      .toFlowable(BackpressureStrategy.LATEST)
  }

  // Emits (previous, current) pairs of the project, optionally skipping the first emission
  fun loadProjectPairs(screenId: String, skip: Boolean): Flowable<Pair<Project?, Project>> {
    // scan is seeded with (null, null), giving (null, p1) then (p1, p2). The seed is filtered out
    // because its second is null, and ofType then narrows the element type to a non-null second.
    return project(screenId)
      .skip(if (skip) 1L else 0L)
      .scan(Pair<Project?, Project?>(null, null)) { previous, current -> Pair(previous.second, current) }
      .filter { it.second != null }
      .ofType<Pair<Project?, Project>>()
  }

  /**
   * Unlike project, this returns the raw cache stream with no filtering, scheduler or backpressure
   * conversion.
   */
  fun loadProjects(screenId: String) = dispatcher.projectCache.observeProjects(screenId)

  fun loadChannel(screenId: String): Flowable<Channel> {
    return dispatcher.channelStore.observeChannels(screenId)
      .subscribeOn(Schedulers.io())
      .filter { it.isNotEmpty() }
      .map { it.last() }
      .toFlowable(BackpressureStrategy.LATEST)
  }

  fun loadBonuses(screenId: String): Flowable<List<Bonus>> {
    return dispatcher.bonusStore.observeBonuses(screenId)
      .subscribeOn(Schedulers.io())
      .toFlowable(BackpressureStrategy.LATEST)
  }

  val cheerHistories
    get() = dispatcher.cheerHistorySubject

  /**
   * This uses the same subject as cheerHistories, but as a Flowable that keeps only the latest
   * item.
   */
  val projectCheerHistories
    get() = dispatcher.cheerHistorySubject.toFlowable(BackpressureStrategy.LATEST)

  val notifications: Flowable<Optional<String>>
    get() = dispatcher.cheerMarker.toFlowable(BackpressureStrategy.LATEST)

  val supporterRanking
    get() = dispatcher.rankingSubject

  val refreshSignal
    get() = dispatcher.refreshSubject

  val errorEvents
    get() = dispatcher.projectsMarker
}
