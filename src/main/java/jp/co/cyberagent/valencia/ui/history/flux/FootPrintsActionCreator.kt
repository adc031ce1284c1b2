/*
 * Turns footprint requests into writes on the shared FootPrintsStore. Page loads ask the
 * repository for at most 25 programs, tag each with the tracking screen name, write them into the
 * store's history table under the screen id and publish the next page marker. Server deletions
 * only report failures, while selection, reset and setPrograms change the local table directly.
 * Every failure goes to the store's onError together with a lambda that repeats the same call with
 * the same arguments.
 */
package jp.co.cyberagent.valencia.ui.history.flux

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.TrackingMeta
import jp.co.cyberagent.valencia.util.Optional

class FootPrintsActionCreator(
        private val dispatcher: FootPrintsStore,
        private val footPrintsRepository: FootPrintRepository
) {

    /**
     * 初期リストを取得する
     * リストの長さは最大25番組
     */
    fun loadFootPrints(screenId: String) {
        footPrintsRepository
                .getFootPrints(25)
                .subscribe(Consumer { response ->
                    val programs = response.data.map { program ->
                        program.attribute.trackingMeta = TrackingMeta(TRACKING_SCREEN_NAME)
                        program
                    }
                    dispatcher.historyDao.replaceScreenPrograms(screenId, programs)
                    // Optional.ofNullable publishes a missing meta or marker as an empty value, so
                    // the BehaviorSubject does not keep the previous page's marker.
                    dispatcher.nextMarkerSubject.onNext(Optional.ofNullable(response.meta?.nextMarker))
                    // An empty first page still notifies the screen's observers explicitly, so
                    // anyone watching the table hears about the screen even though no programs
                    // arrived.
                    if (response.data.isEmpty()) dispatcher.historyDao.notifyChanged(screenId)
                }, Consumer<Throwable> { dispatcher.onError(this, it) { loadFootPrints(screenId) } })
    }

    /**
     * 番組を選択
     */
    fun selectProgram(screenId: String, programId: String) {
        // Selecting only removes the program from this screen's local table; the repository is not
        // called.
        dispatcher.historyDao.deleteByProgram(screenId, programId)
    }

    /**
     * 選択された番組を履歴から削除
     */
    fun deleteFootPrint(screenId: String, programId: String) {
        // Success is ignored and the local table is not changed by this method, so the row stays
        // until something else removes or replaces it.
        footPrintsRepository
                .deleteFootPrint(programId)
                .subscribe(Action {
                }, Consumer<Throwable> { dispatcher.onError(this, it) { deleteFootPrint(screenId, programId) } })
    }

    /**
     * 履歴データをリセット
     */
    fun clearScreen(screenId: String) {
        dispatcher.historyDao.deleteByScreen(screenId)
    }

    /**
     * 履歴を全削除
     */
    fun clearFootPrints(screenId: String) {
        footPrintsRepository
                .deleteAllFootPrints()
                .subscribe(Action {
                }, Consumer<Throwable> { dispatcher.onError(this, it) { clearFootPrints(screenId) } })
    }

    /**
     * 番組リストをセット
     */
    fun setPrograms(screenId: String, programs: List<Program>) {
        dispatcher.historyDao.replaceScreenPrograms(screenId, programs)
    }

    /**
     * リストの続きを取得する
     * リストの長さは最大25番組
     */
    fun loadNextPage(screenId: String, nextMarker: String) {
        footPrintsRepository
                .getFootPrints(25, nextMarker)
                .subscribe(Consumer { response ->
                    if (response.data.isEmpty()) return@Consumer
                    val programs = response.data.map { program ->
                        program.attribute.trackingMeta = TrackingMeta(TRACKING_SCREEN_NAME)
                        program
                    }
                    // Appends to the screen's rows, where loadFootPrints replaces them.
                    dispatcher.historyDao.insertPrograms(screenId, programs)
                    dispatcher.nextMarkerSubject.onNext(Optional.ofNullable(response.meta?.nextMarker))
                }, Consumer<Throwable> { dispatcher.onError(this, it) { loadNextPage(screenId, nextMarker) } })
    }

    companion object {
        /**
         * Written into every loaded program's trackingMeta, both on the first page and on later
         * pages.
         */
        private const val TRACKING_SCREEN_NAME = "mypage-footprints"
    }

}
