/*
 * Hosts a list of upcoming programs for one category and connects it to a presenter that loads
 * data, a store that emits results and errors, and a player launcher. The constructor inflates the
 * layout and sets the list's callbacks. bindScreen must run before bindCategory because
 * bindCategory reads screenId, and the three lateinit collaborators must be assigned before the
 * list calls back or bindCategory runs. After that, results and errors from the store update the
 * list on the main thread.
 */
package jp.co.cyberagent.valencia.ui.category

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator
import jp.co.cyberagent.valencia.ui.util.view.UpcomingView
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import kotlin.properties.Delegates
import kotterknife.bindView

/**
 * Category view
 */
class CategoryView : FrameLayout {

    lateinit var categoryAction: CategoryPresenter

    lateinit var categoryStore: CategoryProgramActionCreator

    lateinit var playerAction: ProgramPlayerPresenter

    /**
     * The notNull delegate throws IllegalStateException if this is read before bindScreen assigns
     * it.
     */
    private var screenId: String by Delegates.notNull()

    private var category: Category by Delegates.notNull()

    private val upcomingView: UpcomingView by bindView(R.id.upcomingView)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.category_upcoming_view, this, true)
        upcomingView.emptyMessageRes = R.string.category_upcoming_empty
        // This lambda reads the lateinit fields and the delegated properties only when it runs, so
        // they can be set after construction but not before the list first requests more items.
        upcomingView.loadNextAction = { args -> categoryAction.loadUpcomingFrom(screenId, category, args) }
        upcomingView.onClickItem = { program, sharedElement ->
            playerAction.launch(
                program,
                sharedElement
            )
        }
    }

    fun bindScreen(screenId: String) {
        this.screenId = screenId

        // The listener reads category when a refresh fires, so a refresh before bindCategory
        // throws.
        upcomingView.setOnRefreshListener { categoryAction.loadUpcoming(screenId, category) }
    }

    fun bindCategory(category: Category) {
        this.category = category

        categoryStore
            .getRankedPrograms(screenId)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeObservableOnDetach(this)
            .subscribe { list ->
                upcomingView.setUpcomings(list)
                // Each emitted list replaces the shown items and stops the refresh indicator.
                upcomingView.setRefreshing(false)
            }

        categoryStore
            .errors()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeObservableOnDetach(this)
            .subscribe {
                // Any store error disposes the list's own work and also stops the indicator, so
                // the spinner does not stay on.
                upcomingView.dispose()
                upcomingView.setRefreshing(false)
            }

        // The first load runs only when the list holds no items, so binding again with data
        // already shown does not fetch again.
        if (upcomingView.isEmpty()) {
            categoryAction.loadUpcoming(screenId, category)
        }
    }

}
