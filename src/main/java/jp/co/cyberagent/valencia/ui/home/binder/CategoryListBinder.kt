/*
 * Shows categories as a grid nested inside a home-list row. Subclasses supply the column count,
 * the loader, the store and the main action. onCreateViewHolder wires the inner RecyclerView to a
 * grid layout, this binder's adapter and a spacing decoration. onBindViewHolder subscribes to the
 * store's categories, and each emission either triggers a load or refills the adapter with one
 * CategoryBinder per category. Tapping a category opens a CategoryFragment.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore
import jp.co.cyberagent.valencia.ui.category.CategoryFragment
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.util.view.GridSpacingDecoration
import kotterknife.bindView

abstract class CategoryListBinder(
        context: Context, viewType: RecommendViewType) : jp.rx.lifecycle.LifecyclePresenter<RecommendViewType>(context, viewType) {
    /**
     * Created once per binder, so every holder created from this binder shares it, and replaceAll
     * updates whichever grid it is attached to.
     */
    private val adapter by lazy { RecyclerBinderAdapter<CategorySection, RecommendViewType>() }

    abstract val spanCount: Int

    abstract val categoriesAction: CategoryLoader

    abstract val categoriesStore: CategoryStore

    abstract val mainAction: MainActionsImpl

    override fun layoutResId(): Int = R.layout.home_categories_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
        return CategoryListViewHolder(view).apply {
            // spanCount is read here, so subclasses must have set it before the first view holder
            // is created.
            recyclerView.layoutManager = GridLayoutManager(context, spanCount)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(
                    GridSpacingDecoration(context.resources.getDimensionPixelSize(R.dimen.margin_medium)))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Every bind adds a new subscription to the store. The holder and position are not used,
        // because the content goes through the shared adapter.
        categoriesStore.categories
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe(CategoriesConsumer())
    }

    enum class CategorySection : jp.satorufujiwara.binder.Section {
        CONTENTS;

        /**
         * There is one section, so its position is 0.
         */
        override fun position(): Int = ordinal
    }

    private inner class CategoriesConsumer : Consumer<Any> {
        /**
         * The unchecked cast throws ClassCastException in accept for a value that is not a List.
         * The element types are not checked until they are used.
         */
        override fun accept(categories: Any) {
            @Suppress("UNCHECKED_CAST")
            bindCategories(categories as List<Category>)
        }

        private fun bindCategories(categories: List<Category>) {
            // Nothing loaded yet: request the categories instead of showing an empty grid
            if (categories.isEmpty()) {
                categoriesAction.loadCategories()
                return
            }
            // Replaces the whole section, so a new emission never appends duplicates. Each click
            // builds the fragment with the tapped view's transition name and posts it together
            // with that view.
            adapter.replaceAll(CategorySection.CONTENTS, categories.map { category ->
                CategoryBinder(context, RecommendViewType.CATEGORY, category, { view ->
                    val fragment = CategoryFragment.newInstance(category, ViewCompat.getTransitionName(view))
                    mainAction.postChangeFragment(fragment, view)
                })
            })
        }
    }

    class CategoryListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView by bindView<RecyclerView>(R.id.recyclerView)
    }
}
