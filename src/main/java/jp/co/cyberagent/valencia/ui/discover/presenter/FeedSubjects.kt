package jp.co.cyberagent.valencia.ui.discover.presenter

import android.support.v7.widget.RecyclerView
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.discover.storage.FollowProgramTable
import jp.co.cyberagent.valencia.ui.discover.storage.ProgramFeedTable

/**
 * Holds the shared tables and subjects. FeedPresenter writes to them, and FeedController reads
 * them back for the views.
 */
class FeedSubjects(provider: AppModule) : ActionDispatcher(provider) {
    // feed
    val feedTable: ProgramFeedTable = provider.programFeedTable()

    // follow feed
    val followTable: FollowProgramTable = provider.followProgramTable()

    val timeSubject: io.reactivex.k.d_2<Long> = io.reactivex.k.a_2.a<Long>().d()
    val refreshSubject: io.reactivex.k.d_2<Unit> = io.reactivex.k.b_2.a<Unit>().d()

    val stickyIdSubject: io.reactivex.i.b_2<String> = io.reactivex.i.a_2.m<String>().n()

    val loadMoreSubject: io.reactivex.i.a_2<Unit> = io.reactivex.i.a_2.m()
    val followRefreshSubject: io.reactivex.i.c_2<Unit> = io.reactivex.i.c_2.m()
    val emptyFeedSubject: io.reactivex.i.c_2<Unit> = io.reactivex.i.c_2.m()

    private val scrollPositionSubject: io.reactivex.i.c_2<RecyclerView.u> = io.reactivex.i.c_2.m()

    /**
     * Starts at -1, before onItemChanged has reported any position.
     */
    val selectedIndexSubject: io.reactivex.i.a_2<Int> = io.reactivex.i.a_2.a(-1)
}
