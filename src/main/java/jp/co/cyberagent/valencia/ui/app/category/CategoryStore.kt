/*
 * Exposes the repository's cached categories as a stream without holding any state.
 */
package jp.co.cyberagent.valencia.ui.app.category

import io.reactivex.Flowable
import jp.co.cyberagent.valencia.data.mapper.CategoryRepository
import jp.co.cyberagent.valencia.data.model.Category

/**
 * Store that manages [Category] data.
 */
@Suppress("unused")
class CategoryStore(private val categoryRepository: CategoryRepository) {
    /**
     * Each read calls observeCachedCategories again and returns a new Flowable.
     */
    val categories: Flowable<List<Category>>
        get() = categoryRepository.observeCachedCategories()
}
