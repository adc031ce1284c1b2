/*
 * Fetches categories from the service, caches them in preferences and streams the cached copy;
 * nothing links fetch to save, so a caller must pass fetched results to saveCategories for the
 * cache to change. Both streams run their work on the IO scheduler.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.app.Application
import io.reactivex.BackpressureStrategy
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.CategoryService
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.prefs.prefsCategories

class CategoryRepository(
        private val app: Application,
        private val categoryService: CategoryService) {

    fun fetchCategories() = categoryService
            .getCategories()
            .subscribeOn(Schedulers.io())
            .map { response -> response.data.map { it.toCategory() } }

    fun saveCategories(categories: List<Category>) {
        app.prefsCategories()
                .set(categories.map { it.toEntity() })
    }

    fun observeCachedCategories() = app.prefsCategories()
            .asObservable()
            .toFlowable(BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.io())
            .map {
                // An entry that can't be converted yields an empty list instead of an error
                try {
                    it.map { it.entityToCategory() }
                } catch (e: Exception) {
                    listOf<Category>()
                }
            }
}
