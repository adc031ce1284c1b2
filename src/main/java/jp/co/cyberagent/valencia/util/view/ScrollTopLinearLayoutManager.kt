package jp.co.cyberagent.valencia.util.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView

class ScrollTopLinearLayoutManager : LinearLayoutManager {
  protected constructor() : super(null) {}

  private lateinit var scroller: LinearSmoothScroller

  override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
    // A scroller is assigned from the RecyclerView's context before each start, and its target is
    // then set to the requested position.
    scroller = LinearSmoothScroller(recyclerView.context)
    scroller.targetPosition = position
    startSmoothScroll(scroller)
  }
}
