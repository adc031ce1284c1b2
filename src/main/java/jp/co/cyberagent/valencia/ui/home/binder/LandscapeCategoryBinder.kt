/*
 * Landscape variant of the category grid with three columns. Its loader, store and main action
 * come from Dagger field injection, which runs when the object is constructed.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import android.content.Context
import dagger.MembersInjector
import javax.inject.Inject
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl

class LandscapeCategoryBinder(
        context: Context, injector: MembersInjector<LandscapeCategoryBinder>) :
        CategoryListBinder(context = context, viewType = RecommendViewType.ALL_CATEGORIES_LANDSCAPE) {
    @Inject
    override lateinit var categoriesAction: CategoryLoader
    @Inject
    override lateinit var categoriesStore: CategoryStore
    @Inject
    override lateinit var mainAction: MainActionsImpl

    /**
     * Initialized in declaration order before the init block, so the value is ready as soon as
     * construction ends.
     */
    override val spanCount: Int = 3

    init {
        // Fills the lateinit fields. Reading any of them before this call throws
        // UninitializedPropertyAccessException.
        injector.injectMembers(this)
    }
}
