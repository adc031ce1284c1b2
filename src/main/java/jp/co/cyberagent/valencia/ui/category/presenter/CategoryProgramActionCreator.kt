package jp.co.cyberagent.valencia.ui.category.presenter

import io.reactivex.q
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource

class CategoryProgramActionCreator(dispatcher: CategoryDispatcher) : DispatcherStateSource(dispatcher) {

  private val dispatcher5 : CategoryDispatcher = dispatcher

  /**
   * Each fetch applies subscribeOn, so subscription work runs on the scheduler from
   * io.reactivex.j.a_2.b(), not the caller's thread.
   */
  fun getPrograms(screenId: String): q<List<Program>> {
    return dispatcher5.getPrograms()
            .fetchPrograms(screenId)
            .subscribeOn(io.reactivex.j.a_2.b());
  }

  fun getRankedPrograms(screenId: String): q<List<Program>> {
    return dispatcher5.getUpcoming()
            .fetchPrograms(screenId)
            .subscribeOn(io.reactivex.j.a_2.b());
  }

  fun getChannels(screenId: String): q<List<Channel>> {
    return dispatcher5.getChannels()
            .fetchChannels(screenId)
            .subscribeOn(io.reactivex.j.a_2.b())
  }

  /**
   * Unlike the fetch methods, no scheduler is set here; the dispatcher's stream is returned as is.
   */
  fun getCategory() : io.reactivex.i.b_2<Category> {
    return dispatcher5.getCategories()
  }

}
