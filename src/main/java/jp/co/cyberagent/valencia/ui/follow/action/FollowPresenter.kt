/*
 * Fetches followed programs, upcoming programs, followed channels and purchased channels from
 * repositories, and writes the results into the dispatcher's stores, keyed by screenId. Every
 * request asks for a page of FOLLOW_PAGING_COUNT items. The refresh methods request offset 0 and
 * replace what the store holds for the screen. The loadMore methods request the caller's offset
 * and insert or add the results instead. Every failure goes to dispatcher.onError together with a
 * lambda that repeats the same call with the same arguments.
 */
package jp.co.cyberagent.valencia.ui.follow.action

import io.reactivex.Single
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository
import jp.co.cyberagent.valencia.data.model.TrackingMeta
import jp.co.cyberagent.valencia.ui.app.ErrorHandler

class FollowPresenter(
  private val dispatcher: FollowDispatcher,
  private val followingsRepository: FollowingRepository,
  private val programRepository: ProgramRepository,
  private val purchaseRepository: PurchaseRepository
) {
  /**
   * The position is forwarded to scrollSubject unchanged, with no range check.
   */
  fun notifyPageSelected(position: Int) {
    dispatcher.scrollSubject.onNext(position)
  }

  fun refreshPrograms(screenId: String) {
    programRepository.getFeedOnairPrograms(FOLLOW_PAGING_COUNT, 0)
      // A short on-air page is filled up with the first page of archived programs
      .flatMap { onairList ->
        if (onairList.size < FOLLOW_PAGING_COUNT) {
          // Example: if 10 on-air programs come back, 25 archived ones are appended, giving 35. A
          // full page of 25 skips this request.
          programRepository.getFeedArchivePrograms(FOLLOW_PAGING_COUNT, 0)
            .map { archiveList -> onairList + archiveList }
        } else {
          // Wraps the ready list so both branches return a Single and flatMap can accept either
          // one.
          Single.fromCallable { onairList }
        }
      }
      .subscribe(
        { list ->
          dispatcher.programsStore.replaceScreenPrograms(screenId, list.map { it.also {
            // also changes each program object in place and returns it, so the stored objects
            // themselves carry the list name.
            it.attribute.trackingMeta = TrackingMeta(FOLLOW_LIST_NAME)
          } })
          // Only an empty result gets this extra notifyChanged call after the replace.
          if (list.isEmpty()) dispatcher.programsStore.notifyChanged(screenId)
        },
        { e -> dispatcher.onError(this, e, null, { refreshPrograms(screenId) }) }
      )
  }

  fun refreshUpcomingPrograms(screenId: String) {
    // Has the same shape as refreshPrograms, but with no archive top-up, and the programs are
    // tagged with the upcoming list name.
    programRepository.getFeedUpcomingPrograms(FOLLOW_PAGING_COUNT, 0).subscribe(
      { list ->
        dispatcher.upcomingStore.replaceScreenPrograms(screenId, list.map { it.also {
          it.attribute.trackingMeta = TrackingMeta(FOLLOW_UPCOMING_LIST_NAME)
        } })
        if (list.isEmpty()) dispatcher.upcomingStore.notifyChanged(screenId)
      },
      { e ->
        dispatcher.onError(
          this,
          e,
          null,
          { refreshUpcomingPrograms(screenId) }
        )
      }
    )
  }

  fun refreshFollowingChannels(screenId: String) {
    // Channel lists are stored as returned, with no tracking tag.
    followingsRepository.getFollowings(FOLLOW_PAGING_COUNT, 0).subscribe(
      { list ->
        dispatcher.channelsStore.replaceChannels(screenId, list)
        if (list.isEmpty()) dispatcher.channelsStore.notifyChanged(screenId)
      },
      { e ->
        dispatcher.onError(this, e, null, { refreshFollowingChannels(screenId) })
      }
    )
  }

  fun refreshPurchasedChannels(screenId: String) {
    // Each purchase entry is reduced to its channel before it is stored. The third argument is
    // passed as a fixed 0.
    purchaseRepository.getPurchaseChannels(FOLLOW_PAGING_COUNT, 0, 0)
      .map { it.map { it.channel } }
      .subscribe(
        { list ->
          dispatcher.purchasedChannelsStore.replaceChannels(screenId, list)
          if (list.isEmpty()) dispatcher.purchasedChannelsStore.notifyChanged(screenId)
        },
        { e ->
          dispatcher.onError(
            this,
            e,
            null,
            { refreshPurchasedChannels(screenId) }
          )
        }
      )
  }

  /**
   * Appends through insertPrograms instead of replacing. Unlike refreshPrograms, it makes no extra
   * notify call on an empty result.
   */
  fun loadMorePrograms(screenId: String, offset: Int) {
    programRepository.getFeedOnairPrograms(FOLLOW_PAGING_COUNT, offset)
      // A short on-air page is filled up with the first page of archived programs
      .flatMap { onairList ->
        if (onairList.size < FOLLOW_PAGING_COUNT) {
          // The caller's offset applies only to the on-air request, and the archive is still read
          // from offset 0 whenever that page is short.
          programRepository.getFeedArchivePrograms(FOLLOW_PAGING_COUNT, 0)
            .map { archiveList -> onairList + archiveList }
        } else {
          Single.fromCallable { onairList }
        }
      }
      .subscribe(
        { list ->
          dispatcher.programsStore.insertPrograms(screenId, list.map { it.also {
            it.attribute.trackingMeta = TrackingMeta(FOLLOW_LIST_NAME)
          } })
        },
        { e ->
          dispatcher.onError(this, e, null, { loadMorePrograms(screenId, offset) })
        }
      )
  }

  fun loadMoreFollowPrograms(screenId: String, offset: Int) {
    // Pages the archived programs directly at the given offset, into the same programsStore that
    // refreshPrograms fills.
    programRepository.getFeedArchivePrograms(FOLLOW_PAGING_COUNT, offset)
      .subscribe(
        { list ->
          dispatcher.programsStore.insertPrograms(screenId, list.map { it.also {
            it.attribute.trackingMeta = TrackingMeta(FOLLOW_LIST_NAME)
          } })
        },
        { e ->
          dispatcher.onError(
            this,
            e,
            null,
            { loadMoreFollowPrograms(screenId, offset) }
          )
        }
      )
  }

  fun loadMoreUpcomingPrograms(screenId: String, offset: Int) {
    // Upcoming pages are inserted into upcomingStore and keep the upcoming list name.
    programRepository.getFeedUpcomingPrograms(FOLLOW_PAGING_COUNT, offset).subscribe(
      { list ->
        dispatcher.upcomingStore.insertPrograms(screenId, list.map { it.also {
          it.attribute.trackingMeta = TrackingMeta(FOLLOW_UPCOMING_LIST_NAME)
        } })
      },
      { e ->
        dispatcher.onError(
          this,
          e,
          null,
          { loadMoreUpcomingPrograms(screenId, offset) }
        )
      }
    )
  }

  /**
   * addChannels extends the screen's channel list, and a retry repeats the request at the same
   * offset.
   */
  fun loadMoreFollowingChannels(screenId: String, offset: Int) {
    followingsRepository.getFollowings(FOLLOW_PAGING_COUNT, offset).subscribe(
      { list -> dispatcher.channelsStore.addChannels(screenId, list) },
      { e ->
        dispatcher.onError(
          this,
          e,
          null,
          { loadMoreFollowingChannels(screenId, offset) }
        )
      }
    )
  }

  fun loadMorePurchasedChannels(screenId: String, offset: Int) {
    // Mirrors refreshPurchasedChannels, but requests the caller's offset and appends with
    // addChannels.
    purchaseRepository.getPurchaseChannels(FOLLOW_PAGING_COUNT, offset, 0)
      .map { it.map { it.channel } }
      .subscribe(
        { list ->
          dispatcher.purchasedChannelsStore.addChannels(screenId, list)
        },
        { e ->
          dispatcher.onError(
            this,
            e,
            null,
            { loadMorePurchasedChannels(screenId, offset) }
          )
        }
      )
  }

  companion object {
    /**
     * Serves as both the page size of every request and the threshold below which an on-air page
     * counts as short.
     */
    private const val FOLLOW_PAGING_COUNT = 25

    /**
     * Set as the TrackingMeta on on-air and archived programs, while upcoming programs get
     * FOLLOW_UPCOMING_LIST_NAME.
     */
    private const val FOLLOW_LIST_NAME = "follow-programs"
    private const val FOLLOW_UPCOMING_LIST_NAME = "follow-upcoming"
  }
}
