/*
 * Records, lists and removes program viewing footprints through FootPrintService, with each call
 * subscribed on the IO scheduler. Posting and deleting send an ApiFootPrint body. Listing converts
 * the returned page into domain Programs plus paging meta. No state is shared, so the calls can be
 * made in any order.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toMeta
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toProgram
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import jp.co.cyberagent.valencia.data.api.FootPrintService
import jp.co.cyberagent.valencia.data.api.dto.ApiFootPrint
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Response
import jp.co.cyberagent.valencia.util.extensions.mapAll

class FootPrintRepository(private val footPrintService: FootPrintService) {

  /**
   * The timestamp is sent as viewingTime and the playhead as lastPosition, and a null position is
   * passed through unchanged.
   */
  fun postFootPrint(programId: String, timestamp: Long, playheadPosition: Long?): Completable {
    return footPrintService
        .postFootPrints(ApiFootPrint(
            programId = programId,
            lastPosition = playheadPosition,
            viewingTime = timestamp
        ))
        .subscribeOn(Schedulers.io())
  }

  /**
   * limit and cursor go out as count and marker. Each data item is mapped with toProgram via
   * mapAll, and meta with toMeta.
   */
  fun getFootPrints(limit: Int? = null, cursor: String? = null): Single<Response<List<Program>>> =
      footPrintService.getFootPrints(
          count = limit,
          marker = cursor
      )
          .subscribeOn(Schedulers.io())
          .map { Response(it.data.mapAll(::toProgram), toMeta(it.meta)) }

  /**
   * Only programId is set, so this targets one entry, unlike deleteAllFootPrints.
   */
  fun deleteFootPrint(programId: String): Completable {
    return footPrintService
        .deleteFootPrints(ApiFootPrint(
            programId = programId
        ))
        .subscribeOn(Schedulers.io())
  }

  /**
   * No programId is set here; isDeleteAll = true is what widens the delete to every entry.
   */
  fun deleteAllFootPrints(): Completable {
    return footPrintService
        .deleteFootPrints(ApiFootPrint(
            isDeleteAll = true
        ))
        .subscribeOn(Schedulers.io())
  }
}
