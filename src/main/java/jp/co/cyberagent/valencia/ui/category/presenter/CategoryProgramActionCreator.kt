/*
 * Exposes the category dispatcher's per-screen program, ranked-program and channel streams, keyed
 * by screen id, plus its shared category processor.
 */
package jp.co.cyberagent.valencia.ui.category.presenter

import io.reactivex.Observable
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource

class CategoryProgramActionCreator(dispatcher: CategoryDispatcher) : DispatcherStateSource(dispatcher) {

  /**
   * Holds the dispatcher typed as CategoryDispatcher so all four getters can reach its members.
   */
  private val dispatcher5 : CategoryDispatcher = dispatcher

  /**
   * Each fetch applies subscribeOn, so subscription work runs on the scheduler from
   * io.reactivex.schedulers.Schedulers.io(), not the caller's thread.
   */
  fun getPrograms(screenId: String): Observable<List<Program>> {
    return dispatcher5.programs
            .observeByScreen(screenId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  /**
   * Reads the dispatcher's upcoming stream, not programs.
   */
  fun getRankedPrograms(screenId: String): Observable<List<Program>> {
    return dispatcher5.upcoming
            .observeByScreen(screenId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  /**
   * Channels use observeChannels rather than observeByScreen.
   */
  fun getChannels(screenId: String): Observable<List<Channel>> {
    return dispatcher5.channels
            .observeChannels(screenId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
  }

  /**
   * Returns the processor itself without subscribeOn, so callers can also push values into it.
   */
  fun getCategory() : io.reactivex.processors.FlowableProcessor<Category> {
    return dispatcher5.categories
  }

}
