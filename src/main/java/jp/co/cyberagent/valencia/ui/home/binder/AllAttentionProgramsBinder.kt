/*
 * Renders one recommend row as a horizontal list of attention programs. Creating the view holder
 * wires a horizontal RecyclerView to a long-lived adapter and restores the saved scroll state. It
 * then subscribes on the main thread to the home view model's program list and screen events, and
 * asks the home presenter to load programs when the adapter is empty. Each program list replaces
 * the adapter section with one binder per program, whose callbacks launch the player or open the
 * channel page. Scroll state is saved to a bundle when the holder is recycled.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import dagger.MembersInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import javax.inject.Inject

import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.home.presenter.HomePresenter
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.util.view.SpaceItemDecoration
import kotterknife.bindView

class AllAttentionProgramsBinder(
        context: Context,
        injector: MembersInjector<AllAttentionProgramsBinder>,
        private val screenId: String
) : jp.rx.lifecycle.LifecyclePresenter<RecommendViewType>(context, RecommendViewType.ALL_ATTENTION_PROGRAMS) {

    @Inject
    lateinit var mainAction: MainActionsImpl
    @Inject
    lateinit var homeAction: HomePresenter
    @Inject
    lateinit var homeStore: HomeViewModel
    @Inject
    lateinit var playerAction: ProgramPlayerPresenter

    /**
     * The adapter and the bundle belong to the binder, not the view holder, so the list data and
     * scroll state survive recycling and a recreated holder reuses them.
     */
    private val adapter = RecyclerBinderAdapter<AttentionListType, RecommendViewType>()
    private val savedState = Bundle()

    init {
        injector.injectMembers(this)
    }

    override fun layoutResId(): Int = R.layout.home_attention_programs_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
        val viewHolder = ViewHolder(view)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewHolder.recyclerView.layoutManager = layoutManager
        viewHolder.recyclerView.adapter = adapter
        viewHolder.recyclerView.addItemDecoration(SpaceItemDecoration(context, R.dimen.margin_medium))

        // 前回の状態を復帰する
        val lastVisibleState: Parcelable? = savedState.getParcelable(KEY_LAYOUT_MANAGER_STATE)
        // The state comes from onViewRecycled; on first creation the bundle has no entry and
        // nothing is restored.
        lastVisibleState?.let { layoutManager.onRestoreInstanceState(it) }

        // Both subscriptions are composed with lifecycle() from the base presenter, and each newly
        // created holder makes another pair.
        homeStore.fetchPrograms(screenId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe(ProgramListConsumer())

        // Every screen event scrolls this row back to its first item.
        homeStore.getScreenSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe(ScrollToStartConsumer(layoutManager))
        // Loading is requested only when the adapter holds no items yet, so a holder recreated
        // after recycling shows the retained list without a new load.
        if (adapter.itemCount == 0) {
            homeAction.loadPrograms(screenId)
        }
        return viewHolder
    }

    /**
     * Nothing is bound per position; content arrives through the subscriptions made in
     * onCreateViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder?) {
        // スクロール位置を保存する
        viewHolder as ViewHolder
        // The cast assumes every holder passed here was built by onCreateViewHolder.
        val layoutManager = viewHolder.recyclerView.layoutManager
        // If the layout manager is null, null is stored and the next creation skips restoring.
        savedState.putParcelable(KEY_LAYOUT_MANAGER_STATE, layoutManager?.onSaveInstanceState())
        super.onViewRecycled(viewHolder)
    }

    private class ScrollToStartConsumer(private val layoutManager: LinearLayoutManager) : Consumer<Unit> {
        override fun accept(unit: Unit) {
            layoutManager.scrollToPosition(0)
        }
    }

    private inner class ProgramListConsumer : Consumer<List<Program>> {

        override fun accept(s: List<Program>) {
            bindPrograms(s)
        }

        private fun bindPrograms(programs: List<Program>) {
            // replaceAll swaps the whole section, so each emission rebuilds every child binder
            // from the new list.
            adapter.replaceAll(AttentionListType.ATTENTION_PROGRAMS, programs.map {
                // The first callback hands the program and the clicked element to the player
                // presenter; the second opens the program's channel and does nothing when the
                // channel is null.
                AttentionProgramBinder(context, it, { element ->
                    playerAction.launch(it, element)
                }, { imageView: ImageView ->
                    it.channel?.let {
                        // The image view's transition name goes into the fragment, and the view
                        // itself goes to postChangeFragment alongside it.
                        val fragment = ChannelFragment.newInstance(it, ViewCompat.getTransitionName(imageView))
                        mainAction.postChangeFragment(fragment, imageView)
                    }
                })
            })
        }
    }

    private class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    }

    enum class AttentionListType : jp.satorufujiwara.binder.Section {
        ATTENTION_PROGRAMS;

        /**
         * Sections are placed by ordinal, so the only section, ATTENTION_PROGRAMS, sits at
         * position 0.
         */
        override fun position(): Int {
            return ordinal
        }
    }

    companion object {
        private const val KEY_LAYOUT_MANAGER_STATE = "layout_manager_state"
    }
}
