/*
 * Shows the programs of one category in a ProgramView. On-air and archive lists page separately,
 * through loadProgramsFrom and loadMorePrograms. Tapping a program starts the player with a shared
 * element. Program lists and errors stream from categoryStore onto the main thread. load(screenId)
 * must come before bind(category), and the lateinit presenters must be set before either.
 */
package jp.co.cyberagent.valencia.ui.category

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import io.reactivex.android.schedulers.AndroidSchedulers

import kotterknife.bindView

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator
import jp.co.cyberagent.valencia.ui.util.view.ProgramView
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach

import kotlin.properties.Delegates

class CategoryProgramView : FrameLayout {

    lateinit var categoryAction: CategoryPresenter
    lateinit var categoryStore: CategoryProgramActionCreator
    lateinit var playerAction: ProgramPlayerPresenter

    private val programView: ProgramView by bindView(R.id.programView)
    private var screenId: String by Delegates.notNull()
    private var category: Category by Delegates.notNull()

    /**
     * Both shorter constructors delegate here, passing null attrs and a defStyleAttr of 0.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.category_program_view, this, true)

        programView.emptyMessageRes = R.string.category_program_empty

        // Paging for on-air and archive programs is kept separate, so each list sends its own page
        // number to a different presenter method.
        programView.loadNextOnairAction = { page ->
            categoryAction.loadProgramsFrom(screenId, category, page)
        }

        programView.loadNextArchiveAction = { page ->
            categoryAction.loadMorePrograms(screenId, category, page)
        }

        // The tapped view is passed to playerAction as the shared element for the player launch.
        programView.onClickItem = { program, sharedElement ->
            playerAction.launch(program, sharedElement)
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun load(screenId: String) {

        this.screenId = screenId

        // A refresh reads category when it fires, so it throws if it runs before bind.
        programView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                categoryAction.loadPrograms(screenId, category)
            }
        })
    }

    fun bind(category: Category) {

        this.category = category

        // Every bind adds new subscriptions. New programs replace the shown list and stop the
        // spinner.
        categoryStore.getPrograms(screenId)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe { programView.showPrograms(it); programView.setRefreshing(false) }

        // Resetting the load trigger lets the failed page be requested again.
        categoryStore.errors()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe { programView.resetLoadTrigger(); programView.setRefreshing(false) }

        // The first load runs only while the view has no programs, so binding a filled view again
        // does not refetch.
        if (programView.isEmpty()) {
            categoryAction.loadPrograms(screenId, category)
        }
    }
}
