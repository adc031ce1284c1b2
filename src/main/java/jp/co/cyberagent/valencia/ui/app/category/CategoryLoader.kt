package jp.co.cyberagent.valencia.ui.app.category

import jp.co.cyberagent.valencia.data.mapper.CategoryRepository
import jp.co.cyberagent.valencia.ui.app.AppModule

/**
 * Fetches the categories and saves them through [CategoryRepository]; on failure the error
 * is posted together with a retry.
 */
class CategoryLoader(
    private val provider: AppModule,
    private val categoryRepository: CategoryRepository
) {
    /**
     * Each call subscribes anew, and the subscription is not kept, so it cannot be disposed here.
     */
    fun loadCategories() {
        categoryRepository.fetchCategories().subscribe(
            { categories -> categoryRepository.saveCategories(categories) },
            { error ->
                provider.actionStore.postError(this, error) {
                    // A retry starts a fresh fetch. If that fails too, another error is posted
                    // with another retry.
                    loadCategories()
                }
            }
        )
    }
}
