/*
 * Fetches upcoming programs for a category in pages of 25 and writes them into the dispatcher's
 * cache under a screen key. The store then reads them back from that cache. The first page
 * replaces the screen's rows, while later pages are inserted. Failures go to the dispatcher with a
 * retry that repeats the same call.
 */
package jp.co.cyberagent.valencia.ui.programguide.flux

import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.TrackingMeta

class ProgramGuideAction(
    val dispatcher: ProgramGuideDispatcher,
    private val searchRepository: SearchRepository
) {
    companion object {
        private const val DEFAULT_GUIDE_LIMIT = 25
    }

    fun loadPrograms(screenId: String, category: Category) {
        searchRepository.searchProgramsUpcoming(categoryId = category.id, offset = 0, limit = DEFAULT_GUIDE_LIMIT)
            .map { it.data }
            .subscribe({
                // apply mutates each program in place, tagging it "schedule-" plus the category
                // code, and returns the same instance for the list.
                dispatcher.cache.replaceScreenPrograms(screenId, it.map {
                    it.apply {
                        it.attribute.trackingMeta = TrackingMeta("schedule-${category.code}")
                    }
                })
                // An empty result additionally calls notifyChanged on the screen key, so listeners
                // on that key are signalled for the empty page as well.
                if (it.isEmpty()) {
                    dispatcher.cache.notifyChanged(screenId)
                }
            }, {
                // The retry listener reruns this method with the same screen key and category, so
                // a retry reloads from offset 0.
                dispatcher.onError(this, it, errorListener = { loadPrograms(screenId, category) })
            })
    }

    /**
     * The offset comes from the list's paging callback; offset 25 requests items 26 to 50. Results
     * are inserted rather than replacing the rows already cached.
     */
    fun loadProgramsFrom(screenId: String, category: Category, offset: Int) {
        searchRepository.searchProgramsUpcoming(categoryId = category.id, offset = offset, limit = DEFAULT_GUIDE_LIMIT)
            .map { it.data }
            .subscribe({
                dispatcher.cache.insertPrograms(screenId, it.map {
                    it.apply {
                        it.attribute.trackingMeta = TrackingMeta("schedule-${category.code}")
                    }
                })
            }, {
                dispatcher.onError(this, it, errorListener = { loadProgramsFrom(screenId, category, offset) })
            })
    }
}
