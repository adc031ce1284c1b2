package jp.co.cyberagent.valencia.util.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView

class ScrollTopLinearLayoutManager : LinearLayoutManager {
  protected constructor() : super(null) {}

  private lateinit var scroller: LinearSmoothScroller

  override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
    // One scroller is reused, so its target is reset before each start. It must be assigned before
    // the first call, or the lateinit access throws.
    scroller.targetPosition = position
    startSmoothScroll(scroller)
  }
}
